package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * @description 选择城市弹窗
 */

class AttachmentFileAdapter extends BaseAdapter {
	/**
	 * Prebuilt row views. getCount reports 0 until setItems supplies an array.
	 */
	ItemRowView[] items;
	Context context;
	public List<Boolean> checked = null;
	public List<String> names = null;
	public List<String> values = null;

	final AttachmentView owner;
	public AttachmentFileAdapter(AttachmentView owner, Context context) {
		super();
		this.owner = owner;
		this.context = context;
	}

	public void setItems(ItemRowView[] items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not a row object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the prebuilt view for the index and ignores convertView, so no rows are recycled.
	 */
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		return items[index];
	}
}
