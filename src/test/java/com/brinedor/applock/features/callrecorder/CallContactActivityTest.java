package com.brinedor.applock.features.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallContactActivityTest {

    private static ContactInfo item(ListView list, int position) {
        return (ContactInfo) list.getAdapter().getItem(position);
    }

    @Test
    public void numbersToRecordAreListedAddedFromContactsAndRemoved() {
        FakeContactsProvider.install(new String[]{"1", "Bob", "555-0100", "2"},
                new String[]{"2", "Ann", "+1 555 0200", "2"}, new String[]{"2", "Ann", "555 0201", "1"});
        PrefUtils.putString(AppConstants.callRecordPhone, ";5550100;");
        ActivityController<CallContactActivity> controller = Robolectric.buildActivity(CallContactActivity.class).setup();
        CallContactActivity saved = controller.get();
        ListView savedList = saved.findViewById(R.id.lvContacts);
        assertEquals(1, savedList.getAdapter().getCount());
        assertEquals("Bob", item(savedList, 0).name);

        // Add lists every contact phone, "A" before "B", beside the index bar; a tap saves all of
        // that contact's numbers as digits.
        saved.findViewById(R.id.call_contacts).performClick();
        Intent add = shadowOf(saved).getNextStartedActivity();
        CallContactAddActivity picker = Robolectric.buildActivity(CallContactAddActivity.class, add).setup().get();
        ListView all = picker.findViewById(R.id.lvContacts);
        assertEquals(3, all.getAdapter().getCount());
        assertEquals("Ann", item(all, 0).name);
        assertEquals("Bob", item(all, 2).name);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.indexBar).getVisibility());
        all.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(";5550100;15550200;5550201;", PrefUtils.getString(AppConstants.callRecordPhone, ";"));

        controller.pause().resume();
        assertEquals(3, savedList.getAdapter().getCount());
        savedList.performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_delete_record).performClick();
        assertEquals(";15550200;5550201;", PrefUtils.getString(AppConstants.callRecordPhone, ";"));
        assertEquals(2, savedList.getAdapter().getCount());
    }

    @Test
    public void removingANumberKeepsALongerNumberEndingInIt() {
        FakeContactsProvider.install(new String[]{"1", "Bob", "555-0100", "2"}, new String[]{"2", "Al", "100", "2"});
        PrefUtils.putString(AppConstants.callRecordPhone, ";5550100;100;");
        CallContactActivity saved = Robolectric.buildActivity(CallContactActivity.class).setup().get();
        ListView savedList = saved.findViewById(R.id.lvContacts);
        assertEquals("Al", item(savedList, 1).name);
        savedList.performItemClick(null, 1, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_delete_record).performClick();
        assertEquals(";5550100;", PrefUtils.getString(AppConstants.callRecordPhone, ";"));
        assertFalse(ContactHelper.isInSavedListB("100"));
    }

    @Test
    public void emptyNumberListShowsItsEmptyLayout() {
        CallContactActivity saved = Robolectric.buildActivity(CallContactActivity.class).setup().get();

        assertEquals(0, ((ListView) saved.findViewById(R.id.lvContacts)).getAdapter().getCount());
        assertEquals(View.VISIBLE, saved.findViewById(R.id.no_contact).getVisibility());
    }
}
