/*
 * Logging entry points named by severity, each taking a tag and a message, and two of them also an
 * exception. Every body here is empty, so a call has no effect and nothing is recorded.
 */
package unnamed;

public class AppLog
{
    public static void logVerbose(final String TAG, final String message)
    {
    }
    
    public static void logException(final String TAG, final String message, final Exception ex)
    {
    }
    
    public static void logThrowable(final String TAG, final String message, final Throwable ex)
    {
    }
    
    public static void logDebug(final String TAG, final String message)
    {
    }
    
    public static void logInfo(final String TAG, final String message)
    {
    }
    
    public static void logWarning(final String TAG, final String message)
    {
    }
    
    public static void logError(final String TAG, final String message)
    {
    }
}
