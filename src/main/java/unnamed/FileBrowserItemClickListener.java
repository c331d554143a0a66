package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.File;

/**
 * Handles taps in the file browser list. Row 0 goes up one directory, and any other row opens that
 * entry of filePaths. A chosen file is added as an attachment only while both the count limit and
 * the size limit allow it.
 */
class FileBrowserItemClickListener implements AdapterView.OnItemClickListener {

	final AttachmentView uploader;

	FileBrowserItemClickListener(AttachmentView uploaderView) {
		uploader = uploaderView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		try {
			// 标题查看上级目录
			if (arg2 == 0) {
				// Going up, "/a/b" becomes "/a" and "/a" becomes "/". The length check keeps the
				// root "/" where it is.
				if (uploader.currentPath.length() > 1
						&& uploader.currentPath.lastIndexOf("/") > -1) {
					int lastIdx = uploader.currentPath.lastIndexOf("/");
					if (lastIdx == 0) {
						uploader.currentPath = uploader.currentPath
								.substring(0, lastIdx + 1);
					} else {
						uploader.currentPath = uploader.currentPath.substring(
								0, lastIdx);
					}
					uploader.showFiles(new File(uploader.currentPath)
							.listFiles());
				}
			}

			// 查看文件或子目录
			else {
				// currentPath is set before the existence check, so a missing entry still changes
				// it.
				uploader.currentPath = uploader.filePaths.get(arg2);
				File file = new File(uploader.filePaths.get(arg2));
				if (file != null && file.exists()) {

					if (file.isDirectory()) {
						uploader.showFiles(file.listFiles());
					} else if (uploader.attachmentCount + 1 > uploader.maxUploadCount) {
						Toast.makeText(uploader.getContext(),
								"你已达到最大的上传数,最大上传数量为:"
										+ uploader.maxUploadCount + "个",
								Toast.LENGTH_SHORT).show();
					} else if (uploader.remainingCapacity - file.length() >= 0) {
						uploader.selectedName = file.getPath();
						uploader.selectedPath = file.getName();
						// 关闭UploadDialog，添加标题行
						uploader.uploadDialog.cancel();
						TitleRowView view = new TitleRowView(uploader,
								uploader.getContext());
						view.bindData(uploader.selectedPath,
								uploader.selectedName, (int) file.length());

						uploader.addView(view);

						// Capacity and count are updated only after the row is added.
						uploader.remainingCapacity -= file.length();
						uploader.attachmentCount += 1;
					} else {
						Toast.makeText(
								uploader.getContext(),
								"你已达到最大的上传容量，最大的上传容量为:" + uploader.maxUploadSize
										/ 1024.0F + "K", Toast.LENGTH_SHORT)
								.show();
					}
				}
			} // end of click file
		} catch (Exception ex) {
			// Any failure goes up one level, using the same rule as row 0.
			Toast.makeText(uploader.getContext(), "打开文件失败",
					Toast.LENGTH_SHORT).show();
			if (uploader.currentPath.length() > 1
					&& uploader.currentPath.lastIndexOf("/") > -1) {
				int lastIdx = uploader.currentPath.lastIndexOf("/");
				if (lastIdx == 0) {
					uploader.currentPath = uploader.currentPath.substring(0,
							lastIdx + 1);
				} else {
					uploader.currentPath = uploader.currentPath.substring(0,
							lastIdx);
				}
				uploader.showFiles(new File(uploader.currentPath).listFiles());
			}
		} // end of click event
	} // end of item click
}
