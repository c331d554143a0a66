package unnamed;

import android.view.View;

class IdTypeArrowClickListener
    implements android.view.View.OnClickListener
{

    IdTypeArrowClickListener(LoginFormView form)
    {
        loginForm = form;
    }

    /**
     * Forwards the click to the ID type list.
     */
    public void onClick(View view)
    {
        loginForm.idTypeList.performClick();
    }

    final LoginFormView loginForm;
}
