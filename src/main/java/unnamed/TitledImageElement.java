/*
 * layoutView reads a title, subtitle, server URL, image and "x,y" coordinate from the properties
 * and turns the coordinate into integer posX and posY. On enter, a non-empty server URL is passed
 * to AppConfig.setServerUrl. setUrl and getUrl write and read that same field.
 */
package unnamed;

public class TitledImageElement extends Component
{

	String title;
	String subtitle;
	String serverUrl;
	String coordinate;
	String image;
	int posX;
	int posY;
	private int scale = 1000000;
	
	public TitledImageElement()
	{
	}

	@Override
	public void onEnter()
	{
		if(serverUrl != null && serverUrl.length() > 0)
		{
			AppConfig.setServerUrl(serverUrl);
			return;
		} else
		{
			return;
		}
	}

	@Override
	public void applyFullWidth()
	{
        if (view != null) {
            ;
        } else
            ;
	}

	@Override
	public void layoutView() {
        setWrapContent();
        title = properties.get(AttributeNames.attrTitle);
        subtitle = properties.get(AttributeNames.attrSubtitle);
        // url and img pass through resolveText; the other values are used as stored.
        serverUrl = resolveText(properties.get(AttributeNames.attrUrl));
        coordinate = properties.get(AttributeNames.attrCoordinate);
        image = resolveText(properties.get(AttributeNames.attrImg));

        try{
            try {
                // "x,y" scaled to integer units
                String parts[] = coordinate.split(",");
                // For example, "12.5,3.25" gives 12500000 and 3250000, while any other part count
                // gives 0,0. A null coordinate or an unparsable number is caught and printed,
                // leaving positions not yet assigned unchanged. Values beyond the int range clamp
                // to its limits.
                if (parts.length == 2) {
                    posX = (int) (Float.parseFloat(parts[0]) * scale);
                    posY = (int) (Float.parseFloat(parts[1]) * scale);
                } else {
                    posX = 0;
                    posY = 0;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }catch (Throwable t){
            throw t;
        }

	}

	@Override
	public void notifyChanged() {
        if (view == null)
            ;
	}

	@Override
	public void setUrl(String serverUrl) {
        this.serverUrl = serverUrl;
	}

	@Override
	public String getUrl() {
		return serverUrl;
	}
}
