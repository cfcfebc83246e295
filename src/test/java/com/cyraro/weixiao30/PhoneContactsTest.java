/*
 * Checks two ways into a member's card under the contacts tab: down the school's organization
 * grids as the manager, and from the phone book. In the phone book, a stub contacts provider
 * stands in for the device's contacts, and the app marks which of them use the app. Each tap that
 * starts a screen goes through open(), so the new screen comes up while the stub server holds its
 * answers. awaitRow waits for the grid or list row before the next tap.
 */
package com.cyraro.weixiao30;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.cyraro.weixiao30.ui.contacts.StrangerActivity;
import com.cyraro.weixiao30.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Contacts: a registered member's card; the phone's contacts matched with the school's users. */
public class PhoneContactsTest extends ContactsTabTest {
    /** The phone's contacts: 李明 (a user of the school) and 张三 (not one). */
    public static class Contacts extends ContentProvider {
        /**
         * The 李明 number with its dashes removed is STUDENT's mobile 13800000002, the contact the
         * phone-book test expects to see marked as added.
         */
        static final List<Map<String, Object>> PEOPLE = List.of(
                Map.of("_id", 1, "contact_id", 1, "display_name", "李明", "data1", "138-0000-0002"),
                Map.of("_id", 2, "contact_id", 2, "display_name", "张三", "data1", "13911112222"));

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A null projection falls back to these four columns. Any requested column missing
            // from a person's map gets a null cell, since Map.get returns null for an absent key.
            String[] cols = projection != null ? projection : new String[]{"_id", "contact_id", "display_name", "data1"};
            MatrixCursor c = new MatrixCursor(cols);
            // Any path containing "photo" is answered with an empty cursor that still has the
            // columns, so photo lookups find no rows.
            for (Map<String, Object> p : uri.getPath().contains("photo") ? List.<Map<String, Object>>of() : PEOPLE) {
                // A selection naming contact_id keeps only the person whose _id follows its last
                // "=", so "contact_id=2" keeps 张三 alone. args is never read, so a selection ending
                // in "=?" matches no one.
                if (selection != null && selection.contains("contact_id") && !selection.endsWith("=" + p.get("_id"))) {
                    continue;
                }
                Object[] row = new Object[cols.length];
                for (int i = 0; i < cols.length; i++) {
                    row[i] = p.get(cols[i]);
                }
                c.addRow(row);
            }
            return c;
        }

        /**
         * Returning true lets Robolectric's create finish; the provider keeps no state to set up.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aRegisteredMembersCardOpensFromTheOrganization() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity org = contacts(main, R.id.layout_phone_School);
        View jiaowu = awaitRow((GridView) org.findViewById(R.id.school_recrod_list), "教务处");
        Activity sub = open(org, () -> jiaowu.findViewById(R.id.layout_department_list).performClick());
        View grade3 = awaitRow((GridView) sub.findViewById(R.id.school_recrod_list), "三年级组");
        Activity sub2 = open(sub, () -> grade3.findViewById(R.id.layout_department_list).performClick());
        View li = awaitRow((GridView) sub2.findViewById(R.id.school_department_list), "李明");
        Activity card = open(sub2, () -> li.findViewById(R.id.list_friend_layout).performClick());
        assertTrue(card instanceof StrangerActivity);
        waitForText(card, "李明");
        assertShows(card, "13800000002");
        savePng(card, "classes-member-card");
    }

    @Test
    public void thePhoneBookMarksTheContactsWhoUseTheApp() throws Exception {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.android.contacts";
        // Registered under the system contacts authority before the app starts, so content URIs
        // under that authority resolve to Contacts for the rest of this test.
        Robolectric.buildContentProvider(Contacts.class).create(info);
        MainActivity main = startSignedIn("13800000801"); // a teacher without privileges
        Activity book = contacts(main, R.id.layout_phone_phone);
        ListView list = (ListView) book.findViewById(R.id.contacts_list);
        awaitRow(list, "李明");
        View li = row(list, "李明");
        assertNotNull(find(li, "已添加"));
        // find compares whole texts, so 张三's 添加 cannot be met by a 已添加 label, and the two states
        // stay distinct.
        assertNotNull(find(row(list, "张三"), "添加"));
        savePng(book, "classes-phone-book");
        // Tapping the row marked as added opens the same StrangerActivity card as the organization
        // path.
        Activity card = open(book, () -> li.findViewById(R.id.new_add_list_phone_all_layout).performClick());
        assertTrue(card instanceof StrangerActivity);
    }
}
