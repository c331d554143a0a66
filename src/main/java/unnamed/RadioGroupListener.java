/*
 * Reacts to checked changes of an AlignedRadioGroup. After the first change, it tells the model
 * which button is now checked. It then dispatches an action named after the model, with an empty
 * argument.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;

class RadioGroupListener implements RadioGroup.OnCheckedChangeListener
{
    final AlignedRadioGroup group;
    final RadioGroupElement model;
    RadioGroupListener(AlignedRadioGroup group, RadioGroupElement model)
    {
        this.group = group;
        this.model = model;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // the first change only marks the group as initialized
        if (!this.group.initialized)
        {
            this.group.initialized = true;
        }
        else
        {
            // findViewById returns null for an id that is not in the group, such as the -1 that
            // RadioGroup reports when the check is cleared. The action is still dispatched in that
            // case.
            View btn = this.group.findViewById(checkedId);
            if (btn != null)
            {
                this.model.selectView(btn);
            }
            ActionDispatcher.dispatch(this.model.name, "");
        }
    }
}
