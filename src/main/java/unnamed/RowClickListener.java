package unnamed;

import android.view.View;

/**
 * Button of an attachment row: takes the row off the AttachmentView and gives its size
 * (itemIndex) back to the remaining capacity.
 */
class RowClickListener implements View.OnClickListener {
	final TitleRowView row;
	final AttachmentView attachmentView;

	RowClickListener(TitleRowView row, AttachmentView attachmentView) {
		this.row = row;
		this.attachmentView = attachmentView;
	}

	@Override
	public void onClick(View v) {
		attachmentView.removeAttachment(row, row.itemIndex);
	}
}
