/*
 * Plain ImageView subclass whose only member passes the context to ImageView.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

public class CustomImageView extends ImageView{

	public CustomImageView(Context context) 
	{
		super(context);
	} 
}
