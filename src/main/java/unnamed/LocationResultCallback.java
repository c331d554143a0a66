/*
 * A step run by the Client that stores a located result in the helper's callback and then stops
 * updates. It acts only on a two-element array: {"1.5,2.5", "City"} saves "1.5,2.5#City" and shows
 * "City" as the status.
 */
package unnamed;

class LocationResultCallback implements ExecutableStep
{
    final LocationHelper helper;
    final String[] result;

    LocationResultCallback(LocationHelper helper, String[] result)
    {
        this.helper = helper;
        this.result = result;
    }

    @Override
    public void execute()
    {
        if (helper.callback != null && result != null && result.length == 2)
        {
            String key = result[0];
            // An empty first element is saved alone, so no "#" separator is added.
            if (StringUtils.isEmpty(key))
            {
                helper.callback.saveValue("" + key);

            }
            else
            {
                helper.callback.saveValue(key + "#" + result[1]);

            }

            helper.callback.setStatus(result[1]);

            // stop updates!!
            helper.stopUpdates();
        }
    }
}
