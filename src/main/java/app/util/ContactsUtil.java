/*
 * Reads the device's contact phone numbers into a list of ContactBean, one entry per phone row,
 * ordered by display name. It queries the contacts provider's phone table through the
 * ContentResolver, asks only for the name and number columns, and closes the cursor when done.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.calsalia.app.turbo.data.response.ContactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机通讯录（需已获得 READ_CONTACTS 权限）
 */
public class ContactsUtil {

    /**
     * 每个电话号码一条，按姓名排序；号码中的空格和连字符去掉
     */
    public static List<ContactBean> readContacts(Context context) {
        List<ContactBean> contacts = new ArrayList<>();
        // A null context gives an empty list instead of an exception.
        if (context == null) {
            return contacts;
        }
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        // Try-with-resources closes the cursor even if reading a row throws. The provider does the
        // sorting through the ASC order clause.
        try (Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            // The provider may return a null cursor, which also gives an empty list.
            if (cursor == null) {
                return contacts;
            }
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            while (cursor.moveToNext()) {
                // A missing column (index -1) is read as null instead of throwing.
                String name = nameIndex >= 0 ? cursor.getString(nameIndex) : null;
                String phone = phoneIndex >= 0 ? cursor.getString(phoneIndex) : null;
                // Rows without a number are dropped, but a null name is kept.
                if (phone == null) {
                    continue;
                }
                // Only spaces and hyphens are removed, so "12 34-56" becomes "123456", while
                // brackets and plus signs stay.
                contacts.add(new ContactBean(name, phone.replace(" ", "").replace("-", "")));
            }
        }
        return contacts;
    }
}
