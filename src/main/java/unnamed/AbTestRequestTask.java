/*
 * Runs one configuration request on a background thread. It opens a NetworkSession, attaches the
 * body from AbTestManager.buildRequestXml, and hands a non-empty 200 reply to
 * AbTestManager.handleResponse.
 */
package unnamed;

class AbTestRequestTask implements Runnable {
   final AbTestManager manager;

   AbTestRequestTask(AbTestManager ab) {
      manager = ab;
   }

   @Override
   public void run() {
      NetworkSession session = null;

      try {
         session = new NetworkSession(null, null, ScreenConfig.macAddress, "GET");
         session.setupHeaders();
         String xml = manager.buildRequestXml();
         if (!StringUtils.isEmpty(xml)) {
            // Encoded as UTF-8 to match the encoding that buildRequestXml declares.
            byte[] bytes = xml.getBytes("UTF-8");
            session.setBodyRaw(bytes);
         }

         int responseCode = session.getResponseCode();
         AppLog.logInfo("ABTest", "responseCode" + responseCode);
         // Other status codes are only logged above, leaving the stored configuration unchanged.
         if (responseCode == 200) {
            byte[] array = session.readBody();
            if (array != null && array.length != 0) {
               manager.handleResponse(array);
            }
            else {
               AppLog.logInfo("ABTest", "array == null || array.length == 0");
            }
         }
      }
      catch (Exception e) {
         AppLog.logInfo("ABTest", "request failed: " + e);
      }
      session.release();

   }
}
