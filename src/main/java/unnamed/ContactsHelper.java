/*
 * Wraps a ContentResolver to read and write Android contact data. Provider exceptions are printed
 * and swallowed, so query and insert return null on failure and update returns silently.
 * saveContact builds on these. It looks up email rows by display name, then either creates a new
 * raw contact with name, phone and email rows, or updates the phone number of the single existing
 * match with the same email. It returns false for missing arguments, for several or differing
 * matches, and for any exception thrown along the way.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.Vector;

public class ContactsHelper {

    ContentResolver resolver;
    Context context;
    Uri dataUri;
    String[] projection;

    public static final Uri CONTACTS_URI = android.provider.ContactsContract.Contacts.CONTENT_URI;
    public static final Uri DATA_URI = android.provider.ContactsContract.Data.CONTENT_URI;
    public static final Uri PHONE_URI = android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    public static final Uri EMAIL_URI = android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_URI;

    public ContactsHelper(Context context) {
        this.context = context;
        resolver = context.getContentResolver();
        dataUri = ContactsContract.Data.CONTENT_URI;
        projection = new String[]{
                ContactsContract.Data.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Email._ID,
                ContactsContract.CommonDataKinds.Email.DATA};
    }

    /**
     * Passes every argument straight to the resolver. If the call throws, the stack trace is
     * printed and null is returned, so callers must handle a null cursor.
     */
    public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(url, projection, selection, selectionArgs, sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }


    /**
     * Returns the Uri of the new row from the provider, or null if the insert threw.
     */
    public Uri insert(Uri url, ContentValues values) {
        Uri ret = null;
        try {
            try {
                ret = resolver.insert(url, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
        }
        return ret;
    }

    /**
     * The count of changed rows is discarded, so callers cannot tell whether any row matched the
     * where clause.
     */
    public void update(Uri url, ContentValues values, String where, String[] selectionArgs) {
        try {
            try {
                resolver.update(url, values, where, selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
        }
    }

    /**
     * Returns true when a contact was created or its phone rows were updated, and false otherwise.
     * An empty name, a null number or a null email returns false before any query runs. An empty
     * number or email string is accepted.
     */
    public boolean saveContact(String name, String number, String emailStr) {
        try {
            boolean ret = false;
            if (name == null || name.length() == 0) {
                ret = false;
            } else if (number == null) {
                ret = false;
            } else if (emailStr == null) {
                ret = false;
            } else {
                Uri dataUri = DATA_URI;
                Vector<String> vidStr = new Vector<String>();
                Vector<String> vemailStr = new Vector<String>();
                Cursor cur = null;

                String selection = "";
                String[] projEmail = {
                        android.provider.ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                        android.provider.ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                        android.provider.ContactsContract.CommonDataKinds.Email.DATA};

                // Matching uses the exact display name, and only among email rows. A contact with
                // that name but no email row is therefore not found, and a new contact is created
                // instead.
                selection += android.provider.ContactsContract.CommonDataKinds.Email.DISPLAY_NAME + "=?";
                selection += " and mimetype='vnd.android.cursor.item/email_v2'";
                cur = query(dataUri, projEmail, selection, new String[]{name}, null);
                int idIndex = cur.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Email.CONTACT_ID);
                int nameIndex = cur.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);
                int emailIndex = cur.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Email.DATA);

                while (cur.moveToNext()) {
                    String id = cur.getString(idIndex);
                    cur.getString(nameIndex);
                    String em = cur.getString(emailIndex);
                    // Rows that lack a contact id or an email are skipped. They count neither
                    // toward a match nor toward the several-match case below.
                    if (id != null && em != null) {
                        vidStr.add(id);
                        vemailStr.add(em);
                    }

                }
                cur.close();

                dataUri = DATA_URI;
                Uri uri = null;
                ContentValues contentValues = new ContentValues();
                // No usable email row with this name exists, so a new contact is built. An empty
                // ContentValues inserts a bare raw contact, and the id parsed from its Uri links
                // the three data rows below. If that insert returned null, parsing the id throws
                // and the outer catch returns false.
                if (vidStr.size() == 0) {
                    uri = insert(ContactsContract.RawContacts.CONTENT_URI, contentValues);
                    long rowContactId = ContentUris.parseId(uri);

                    // The values are cleared before each data row so that columns from the
                    // previous row do not carry into the next insert.
                    contentValues.clear();
                    contentValues.put(
                            android.provider.ContactsContract.Data.RAW_CONTACT_ID,
                            rowContactId);
                    contentValues
                            .put(android.provider.ContactsContract.Data.MIMETYPE,
                                    android.provider.ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                    contentValues
                            .put(android.provider.ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                                    name);
                    insert(dataUri, contentValues);

                    contentValues.clear();
                    contentValues
                            .put(android.provider.ContactsContract.Data.RAW_CONTACT_ID,
                                    rowContactId);
                    contentValues
                            .put(android.provider.ContactsContract.Data.MIMETYPE,
                                    android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    contentValues
                            .put(android.provider.ContactsContract.CommonDataKinds.Phone.TYPE,
                                    1);
                    contentValues
                            .put(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    number);
                    insert(dataUri, contentValues);

                    contentValues.clear();
                    contentValues
                            .put(android.provider.ContactsContract.Data.RAW_CONTACT_ID,
                                    rowContactId);
                    contentValues
                            .put(android.provider.ContactsContract.Data.MIMETYPE,
                                    android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                    contentValues
                            .put(android.provider.ContactsContract.CommonDataKinds.Email.TYPE,
                                    1);
                    contentValues
                            .put(android.provider.ContactsContract.CommonDataKinds.Email.DATA,
                                    emailStr);
                    // ret becomes true without checking the three data-row inserts. Those inserts
                    // return null rather than throwing when they fail.
                    insert(dataUri, contentValues);

                    ret = true;
                } else if (vidStr.size() == 1 && vemailStr.size() == 1 && vemailStr.firstElement().equals(emailStr)) {
                    contentValues.put(
                            android.provider.ContactsContract.CommonDataKinds.Phone.TYPE,
                            1);
                    contentValues.put(
                            android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER,
                            number);
                    selection = "";
                    selection += android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            + "=?";
                    // The where clause becomes the phone mimetype and (contact_id=?), so every
                    // phone row of that contact gets the new number and type. If the contact has
                    // no phone row, nothing changes and true is still returned.
                    update(dataUri, contentValues,
                            "mimetype='vnd.android.cursor.item/phone_v2' and ("
                                    + selection + ")", new String[]{vidStr.firstElement()});
                    ret = true;
                } else {
                    ret = false;
                }
            }
            return ret;
        } catch (Exception ex) {
            return false;
        }
    }

}
