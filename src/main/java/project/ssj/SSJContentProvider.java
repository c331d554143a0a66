/*
 * Content provider that gives other apps the stored transaction records and the auto-sync state,
 * through three URIs under the ssj.ssjcontentprovider authority. Queries add a filter on the ID
 * number saved in LocalStorage. An update either marks the listed record IDs as synced and starts
 * syncing them, or reports whether auto mode is on. insert and delete do nothing.
 */
package project.ssj;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import unnamed.BillSyncManager;
import unnamed.LocalStorage;
import unnamed.ServiceHolder;
import unnamed.StringUtils;
import unnamed.TransactionDatabase;

public class SSJContentProvider extends ContentProvider {
    private static final String AUTHORITY = "ssj.ssjcontentprovider";
    private static final String SSJ_TABLE_DIR_PATH = "SSJTABLE";
    private static final String SSJ_TABLE_ITEM_SYNC_PATH = (SSJ_TABLE_DIR_PATH + "/GetDetail");
    private static final String SSJ_TABLE_ITEM_GET_COUNT_PATH = (SSJ_TABLE_DIR_PATH + "/GetCount");
    private static final String SSJ_TABLE_SYNC_HASSTATE_PATH = (SSJ_TABLE_DIR_PATH + "/GetHasTongBu");
    private static final int MATCH_CODE_TYPE_SYNC_ITEM = 1;
    private static final int MATCH_CODE_TYPE_GET_COUNT = 2;
    private static final int MATCH_CODE_TYPE_SYNC_HASSTATE = 3;

    /**
     * Built with -1 (UriMatcher.NO_MATCH), so an unregistered URI matches no case and takes each
     * method's default.
     */
    private static UriMatcher uriMatcher = null;
    
    static {
        uriMatcher = new UriMatcher(-1);
        uriMatcher.addURI(AUTHORITY, SSJ_TABLE_ITEM_SYNC_PATH, MATCH_CODE_TYPE_SYNC_ITEM);
        uriMatcher.addURI(AUTHORITY, SSJ_TABLE_ITEM_GET_COUNT_PATH, MATCH_CODE_TYPE_GET_COUNT);
        uriMatcher.addURI(AUTHORITY, SSJ_TABLE_SYNC_HASSTATE_PATH, MATCH_CODE_TYPE_SYNC_HASSTATE);
    }
    
    public boolean onCreate() {
        getContext().getApplicationContext();
        return false;
    }

    /**
     * GetDetail is reported as a directory of rows; the count and sync-state URIs are reported as
     * single items; unknown URIs give null.
     */
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case MATCH_CODE_TYPE_SYNC_ITEM:
                return "vnd.android.cursor.dir/vnd.ssjcontentprovider.SSJTABLE/GetDetail";
            case MATCH_CODE_TYPE_GET_COUNT:
                return "vnd.android.cursor.item/vnd.ssjcontentprovider.SSJTABLE/GetCount";
            case MATCH_CODE_TYPE_SYNC_HASSTATE:
                return "vnd.android.cursor.item/vnd.ssjcontentprovider.SSJTABLE/GetHasTongBu";
            default:
                return null;
        }
    }
    
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        
        Cursor cursor = null;
        switch (uriMatcher.match(uri)) {
            case MATCH_CODE_TYPE_SYNC_ITEM:
                // GetDetail returns null unless "isAuto" is "1", a value that SSJService writes on
                // start and resets on shutdown.
                if (!((String) LocalStorage.getValue("isAuto")).equals("1")) {
                    return cursor;
                }
                String idenNO = (String) LocalStorage.getValue("idenNum");
                if (StringUtils.isEmpty(idenNO)) {
                    return cursor;
                } else {
                    // The caller's selection is joined to the ID filter with And. For example,
                    // "Amount>0" with stored ID X becomes "Amount>0 And IdenNo='X'", and an empty
                    // selection becomes just "IdenNo='X'".
                    selection = new StringBuilder(StringUtils.isEmpty(selection) ? "" : selection + " And ").append("IdenNo='").append(idenNO).append("'").toString();
                    return TransactionDatabase.getInstance().queryRecords(new String[]{"ID", "CardNo", "TranDate", "CoinType", "Amount", "Remark", "TradeType", "TradeDesc"}, selection, selectionArgs);
                }
                
            // Unlike GetDetail, the count ignores "isAuto". With no stored ID number, the caller's
            // selection is used without the ID filter.
            case MATCH_CODE_TYPE_GET_COUNT:
                
                String[] colNames = {"Count(ID)"};
                String storedIdenNo = (String) LocalStorage.getValue("idenNum");
                //如果身份证不为空
                if (!StringUtils.isEmpty(storedIdenNo)) {
                    selection = (StringUtils.isEmpty(selection) ? "" : selection + " And ") + "IdenNo='" + storedIdenNo + "'";
                }
                cursor = TransactionDatabase.getInstance().queryRecords(colNames, selection, selectionArgs);
                return cursor;
        }

        // Unmatched URIs, including GetHasTongBu, return null here.
        return cursor;
        
    }
    
    public Uri insert(Uri uri, ContentValues initialValues) {
        return null;
    }
    
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        int key = -1;
        switch (uriMatcher.match(uri)) {
            case MATCH_CODE_TYPE_SYNC_ITEM:
                //values不为空
                if (values != null) {
                    int valueSize = values.size();
                    String sIds = "";
                    int countId = 0;
                    do {
                        sIds = sIds + values.get("ID" + countId) + ",";
                    } while (++countId < valueSize);
                    sIds = sIds.substring(0, sIds.length() - 1);
                    key = TransactionDatabase.getInstance().updateSyncStatus(sIds, "1");
                    // A sync of those IDs starts only if at least one row was marked with status
                    // "1".
                    if (key > 0) {
                        BillSyncManager.getInstance().startIdsSync(sIds);
                    }
                }
                break;
            case MATCH_CODE_TYPE_SYNC_HASSTATE:
                String isAuto = (String) LocalStorage.getValue("isAuto");
                ServiceHolder.getInstance().getSsjService();
                // Returns 1 when auto mode is on and -1 otherwise.
                key = isAuto.equals("1") ? 1 : -1;
                break;
            default:
                // Any other URI returns -1 without touching the database.
                return key;
        }
        return key;
    }
}
