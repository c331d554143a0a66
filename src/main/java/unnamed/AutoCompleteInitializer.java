/*
 * A step that, when run, builds an AutoCompleteAdapter from the options loaded out of the source's
 * history file, using the source's record limit and the view's format mode. It registers that
 * adapter on the view and sets it as the adapter of the view's inner text field.
 */
package unnamed;

import com.lanvelix.MapTag.SysTag.SAutoCompleteTextView;

public class AutoCompleteInitializer implements ExecutableStep
{
	final SAutoCompleteTextView view;
	final HistoryInput source;
	public AutoCompleteInitializer(SAutoCompleteTextView v,HistoryInput src)
	{
		this.view = v;
		this.source = src;
	}
	
	@Override
	public void run()
	{
		AutoCompleteAdapter adapter = new AutoCompleteAdapter(this.view.getContext(), this.view.loadOptions(source.getHistoryFile()), source.getRecordLimit(),source.getHistoryFile(),SAutoCompleteTextView.isFormatMode(view));
		SAutoCompleteTextView.setListener(this.view, adapter);
		SAutoCompleteTextView.getAutoCompleteText(this.view).setAdapter(SAutoCompleteTextView.getListener(this.view));
	}
}
