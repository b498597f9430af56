/*
 * Shows the device contacts in a list with letter sections and a side index bar, and lets the user
 * pick a contact whose phone numbers are added to a saved list. onCreate loads and sorts the
 * contacts. The adapter, the item click handler, the scroll listener and the index bar all read
 * that same contacts list, and the last two share the firstVisibleIndex field. A tap stores each
 * non-empty, digits-only number of the chosen contact under the record or the safety preference
 * key, chosen by the RecordOrSafety extra, and then closes the screen.
 */
package com.brinedor.applock.features.callrecorder;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenNeedPasswordActivity;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CallContactAddActivity extends FullscreenNeedPasswordActivity {
    @BindView(R.id.lvContacts)
    ListView mLvContacts;
    @BindView(R.id.indexBar)
    QuickIndexBar mIndexBar;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    private List<ContactInfo> contacts;

    private int firstVisibleIndex = 0;

    boolean recordMode;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_call_contacts_add);
        ButterKnife.bind(this);

        // A missing extra defaults to record mode, so numbers go to the call record list.
        recordMode = getIntent().getBooleanExtra("RecordOrSafety", true);

        tvTitle.setText(getResources().getString(R.string.add_contacts));

        try {
            contacts = ContactHelper.getContacts(this);
        } catch (Exception exc) {
            exc.printStackTrace();
            contacts = new ArrayList<>();
        }

        // Contacts indexed under "#" go last; others are ordered by index letter, then pinyin
        Collections.sort(contacts, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                ContactInfo lhsContact = null;
                ContactInfo rhsContact = null;
                int compareResult = 0;
                // If either object is not a ContactInfo, compareResult stays 0 and the pair counts
                // as equal.
                if (lhs instanceof ContactInfo && rhs instanceof ContactInfo) {
                    lhsContact = (ContactInfo) lhs;
                    rhsContact = (ContactInfo) rhs;
                    if (lhsContact.indexChar.equals(rhsContact.indexChar)) {
                        compareResult = lhsContact.pinyin.compareTo(rhsContact.pinyin);
                    } else if (rhsContact.indexChar.equals("#")) {
                        compareResult = -1;
                    } else if (lhsContact.indexChar.equals("#")) {
                        compareResult = 1;
                    } else {
                        // Example: index chars "B" and "#" return -1 above, so B sorts first; "A"
                        // and "C" fall through to this plain string compare, which puts A first.
                        compareResult = lhsContact.indexChar.compareTo(rhsContact.indexChar);
                    }
                }
                return compareResult;
            }
        });

        final ContactAdapter adapter = new ContactAdapter(CallContactAddActivity.this, contacts);
        mLvContacts.setAdapter(adapter);

        mLvContacts.setOnItemClickListener(CallContactAddItemClickListener.create(this));



        mLvContacts.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                try {

                    // Remembered so onLetterReleased can restore the highlight for the row now at
                    // the top.
                    firstVisibleIndex = firstVisibleItem;

                    String gotchar = null;
                    // At the top of the list no contact is read, and null is passed to the index
                    // bar.
                    if (firstVisibleItem != 0) {
                        ContactInfo ename = (ContactInfo) contacts.get(firstVisibleItem);

                        gotchar = ename.indexChar;
                    }
                    mIndexBar.setLastIndexByChar(gotchar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mIndexBar.setOnLetterUpdateListener(new QuickIndexBar.OnLetterUpdateListener() {
            @Override
            public void onLetterUpdate(String letter) {
                int position = -1;
                try {
                    // Only the first character of the letter is used to find where its section
                    // starts. A failure leaves position at -1, so the list does not move.
                    position = adapter.getPositionForSection(letter.charAt(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (position != -1) {
                    mLvContacts.setSelection(position);
                }

            }

            @Override
            public void onLetterReleased() {
                try {

                    // After the finger lifts, the bar goes back to the letter of the row last
                    // reported by onScroll, not the letter that was touched.
                    ContactInfo ename = (ContactInfo) contacts.get(firstVisibleIndex);

                    String gotchar = ename.indexChar;

                    mIndexBar.setLastIndexByChar(gotchar);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }

            }
        });
    }

    final void onContactItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // i indexes the sorted contacts list, which is the same list the adapter displays.
        String id = contacts.get(i).id;

        // All entries for the contact's id are fetched, so a contact with several numbers adds
        // each of them.
        List<ContactInfo> contactInfoList = ContactHelper.getContactsById(CallContactAddActivity.this, id);

        assert contactInfoList != null;
        for(ContactInfo contactInfo:contactInfoList){
            String number = contactInfo.phone;
            System.out.println("name= "+ contactInfo.name+"num= "+ contactInfo.phone);
            // Strips everything but digits, so "+12 (345) 67" becomes "1234567". A number with no
            // digits ends up empty and is skipped below.
            number = number.replaceAll("[^0-9]", "");
            System.out.println("name= "+ contactInfo.name+"num= " + number);
            if (number.isEmpty())
                continue;

            if (recordMode)
                savePhoneNumber(number, AppConstants.callRecordPhone);
            else
                savePhoneNumber(number, AppConstants.callSafetyPhone);
        }

        onBackPressed();
    }

    // Numbers are kept as a ";"-separated list; an existing entry is moved to the end
    private void savePhoneNumber(String number, String key){
        // The default ";" gives every stored list a leading and a trailing separator, so the
        // search below matches whole entries only. Example: ";111;222;" with 111 becomes ";222;"
        // and then ";222;111;"; an empty store becomes ";111;".
        String record = PrefUtils.getString(key, ";");

        if (record.contains(";" + number + ";")) {
            record = record.replace(";" + number + ";", ";");
        }

        record = record + number + ";";

        PrefUtils.putString(key, record);
    }

    @OnClick(R.id.ivBack)
    @Override
    public void onBackPressed() {
        // Also reached from the back icon's click binding. The slide animation set after finish
        // applies to this exit.
        finish();

        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
