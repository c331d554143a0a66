/*
 * Shows a file browser over the device file system, starting at the root, and keeps an upload
 * quota in bytes. The constructor sets a 1 MiB, five-file default and builds the list and capacity
 * label. initAttachments then replaces the quota from the host's style attributes, adds the add
 * button and lists currentPath through showFiles. removeAttachment gives quota back, and
 * showContent puts the label and list into uploadDialog once, so uploadDialog must be set before
 * its first call.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AttachmentView extends LinearLayout
{
	/**
	 * Parallel to fileNames and directoryFlags: index 0 is the parent-directory entry with an
	 * empty path, and index i+1 holds files[i] from the last showFiles call.
	 */
	List<String> filePaths;
	private List<String> fileNames;
	private List<Boolean> directoryFlags;
	
	String currentPath;
	String selectedPath;
	String selectedName;

	AttachmentFileAdapter fileAdapter;
	ListView fileListView;
	AlertDialog uploadDialog;
	UploadFilesElement host;

	public float maxUploadSize;
	public float remainingCapacity;
	public float maxUploadCount;
	public float attachmentCount;
	public int unusedIndex;
	TextView capacityText;
	LinearLayout contentLayout;

	public AttachmentView(Context context, UploadFilesElement host)
	{
		super(context);
		uploadDialog = null;
		filePaths = null;
		fileNames = null;
		directoryFlags = null;
		currentPath = "/";
		selectedPath = "";
		selectedName = "";
		maxUploadSize = 1024 * 1024.0F;
		maxUploadCount = 5.0F;
		attachmentCount = 0;
		unusedIndex = 0;
		contentLayout = null;
		this.host = host;
		fileListView = new ListView(context);
		fileListView.setMinimumHeight(ScreenConfig.screenHeight);
		// The listener field is already set here, because field initializers run right after
		// super(context) and before the rest of this body.
		AdapterView.OnItemClickListener itemClickListener = this.itemClickListener;
		this.fileListView.setOnItemClickListener(itemClickListener);
		// A transparent cache colour hint keeps the list from painting a solid background while
		// scrolling.
		this.fileListView.setCacheColorHint(0);
		this.fileListView.setSelector(R.drawable.common_transparency);

		this.setOrientation(VERTICAL);

		this.remainingCapacity = this.maxUploadSize;
		this.setLayoutParams(LayoutParamsConstants.matchWrapParams);

		this.capacityText = new TextView(context);
		this.capacityText.setTextSize(14F);
		this.capacityText.setTextColor(Color.BLACK);
		this.capacityText.setBackgroundResource(R.drawable.title_bar_bg_with_shadow);
		// With the 1048576-byte default this is 1.0, so the label reads 1.0M.
		float reaminSize = remainingCapacity / (1024 * 1024);

		capacityText.setText((new StringBuilder("剩余上传容量:")).append(reaminSize).append("M").toString());
	}

	/**
	 * files must be non-null; File.listFiles gives null for a path it cannot list, and the
	 * exception that follows is caught in initAttachments.
	 */
	final void showFiles(File[] files)
	{
		filePaths = new ArrayList();
		fileNames = new ArrayList();
		directoryFlags = new ArrayList();

		// first entry navigates to the parent directory
		filePaths.add("");
		fileNames.add(new String("返回上一层"));
		directoryFlags.add(Boolean.valueOf(true));

		for (File file : files)
		{
			boolean ifIsDirectory = file.isDirectory();
			directoryFlags.add(Boolean.valueOf(file.isDirectory()));
			filePaths.add(file.getPath());

			if (!ifIsDirectory)
			{
				// Files show their length in bytes, so a 2048-byte a.txt becomes "a.txt  [2048]";
				// directories show the bare name.
				fileNames.add((new StringBuilder(String.valueOf(file.getName()))).append("  [").append(file.length()).append("]").toString());
				continue;
			}

			fileNames.add(file.getName());
		}

		fileAdapter = new AttachmentFileAdapter(this, this.getContext());
		// One row per file plus the parent row, so row i shows files[i-1] and lines up with the
		// lists above.
		ItemRowView[] rowItems = new ItemRowView[files.length + 1];
		for (int i = 0; i < files.length + 1; i++)
		{
			rowItems[i] = new ItemRowView(this, getContext());
			if (i == 0)
			{
				rowItems[i].setItem(true, "返回上一层", "");
				continue;
			}
			rowItems[i].setItem(files[i - 1].isDirectory(), files[i - 1].getName(), String.valueOf(files[i - 1].length()));
		}
		fileAdapter.setItems(rowItems);
		fileListView.setAdapter(fileAdapter);
	}
	
	public void initAttachments()
	{
		StyleAttributes attributes = host.getStyleAttributes();
		// The attribute is in kilobytes: the default 1024 times 1024.0 gives 1048576 bytes, the
		// same as the constructor default.
		this.maxUploadSize = Float.parseFloat(String.valueOf(attributes.getIntAttr("maxuploadsize", 1024))) * 1024.0F;
		this.remainingCapacity = this.maxUploadSize;
		this.maxUploadCount = Float.parseFloat(String.valueOf(attributes.getIntAttr("maxuploadconut", 5)));
		Button addAttachmentBtn = new Button(this.getContext());
		addAttachmentBtn.setText("添加附件");
		addAttachmentBtn.setTextSize(20);
		addAttachmentBtn.setGravity(Gravity.LEFT);
		// The second call replaces the first, so the text is centered.
		addAttachmentBtn.setGravity(Gravity.CENTER);
		this.addView(addAttachmentBtn);

		addAttachmentBtn.setOnClickListener(addButtonListener);
		try
		{
			showFiles(new File(this.currentPath).listFiles());
			float reaminSize = this.remainingCapacity / (1024 * 1024);

			this.capacityText.setText((new StringBuilder("剩余上传容量:")).append(reaminSize).append("M").toString());
			return;
		}
		catch (Exception exception)
		{
			// Duration 0 is Toast.LENGTH_SHORT; any exception from listing or building rows ends
			// here and leaves the label unchanged.
			Toast.makeText(this.getContext(), "加载失败", 0).show();
		}
	}

	/**
	 * size goes back into remainingCapacity, so it must be in bytes, the unit of the quota.
	 */
	public void removeAttachment(View anView, int size)
	{
		super.removeView(anView);
		this.remainingCapacity += size;
		this.attachmentCount -= 1.0F;
	}

	public void showContent()
	{
		// Built once: capacityText and fileListView can have only one parent, so a second build
		// would fail on addView.
		if (this.contentLayout == null)
		{
			this.contentLayout = new LinearLayout(this.getContext());
			this.contentLayout.setOrientation(VERTICAL);
			this.contentLayout.addView(capacityText);
			this.contentLayout.addView(fileListView);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenConfig.screenHeight);

			this.contentLayout.setLayoutParams(layoutParams);
			this.contentLayout.setBackgroundColor(Color.WHITE);
			uploadDialog.setContentView(this.contentLayout);
		}
	}

	View.OnClickListener addButtonListener = new UploadClickListener(this);

	AdapterView.OnItemClickListener itemClickListener = new FileBrowserItemClickListener(this);

}
