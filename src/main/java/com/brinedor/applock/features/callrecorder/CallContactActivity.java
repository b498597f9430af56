/*
 * Lists the phone numbers saved for either call recording or call safety, chosen by the
 * "RecordOrSafety" intent extra, which defaults to true. Each list is one ';'-separated preference
 * string, stored under callRecordPhone or callSafetyPhone. onResume reloads it every time, so
 * numbers added in CallContactAddActivity appear on return. Tapping a row records its position and
 * opens a DeleteRecordPopup. The popup's delete button cuts that number out of the string loaded
 * last, writes it back and reloads the list.
 */
package com.brinedor.applock.features.callrecorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import java.util.List;

/**
 * 电话录音 / 电话地保 联系人列表界面
 */
public class CallContactActivity extends FullscreenNeedPasswordActivity {
    @BindView(R.id.lvContacts) ListView mLvContacts;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.no_contact) LinearLayout mNoContact;
    private List<ContactInfo> contacts;
    private int selectedPosition;
    private DeleteRecordPopup contactPopup;
    private String savedContacts;
    boolean recordOrSafety; /*true -电话录音 false-电话地保*/

    private View.OnClickListener popupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The popup closes first on every button. Only the delete button changes data; any
            // other id just closes it.
            contactPopup.dismiss();
            switch (v.getId()) {
                case R.id.btn_delete_record:
                    if (contacts != null) {
                        // selectedPosition indexes the list built by the most recent load, which
                        // is the one the tapped row came from.
                        removeContact(contacts.get(selectedPosition).phone);
                    }
                    loadContacts();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_call_contacts);
        ButterKnife.bind(this);
        recordOrSafety = getIntent().getBooleanExtra("RecordOrSafety",true);
        tvTitle.setText(getResources().getString(R.string.add_protected_contacts));
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadContacts();
    }

    public void loadContacts() {
        // The same list object is reused and cleared, so the adapter always sees a fresh set of
        // entries.
        if (contacts == null) {
            contacts = new ArrayList<>();
        }else {
            contacts.clear();
        }
        if (recordOrSafety){
            savedContacts = PrefUtils.getString(AppConstants.callRecordPhone, ";");
        }else {
            savedContacts = PrefUtils.getString(AppConstants.callSafetyPhone, ";");
        }
        String[] phoneNumbers = savedContacts.split(";");
        // Stores the split count minus one; for example "111;222;" splits into two entries, so 1
        // is stored.
        PrefUtils.putInt("ADD_CONTACT", phoneNumbers.length-1);

        for (String phoneNumber : phoneNumbers) {
            // Blank pieces, such as those from a stray ';' or spaces, are skipped, so only real
            // numbers become rows.
            phoneNumber = phoneNumber.trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                continue;
            }

            contacts.add(ContactPhotoDao.findContactByPhone(this, phoneNumber));

        }
        // The empty-state view shows only when no number produced a row.
        if (contacts.size()>0){
            mNoContact.setVisibility(View.GONE);
        }else {
            mNoContact.setVisibility(View.VISIBLE);
        }

        ContactAdapter contactAdapter = new ContactAdapter(this, contacts);
        mLvContacts.setAdapter(contactAdapter);
        // The method reference fits OnItemClickListener's signature, so each tap goes to
        // showContactPopup with the row position.
        mLvContacts.setOnItemClickListener(this::showContactPopup);

    }


    final void showContactPopup(AdapterView adapterView, View view, int i, long l) {
        selectedPosition = i;
        // A new popup is built on every tap; popupClickListener reads contactPopup, so this field
        // must point at the popup on screen.
        contactPopup = new DeleteRecordPopup(this, popupClickListener,false);
        contactPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        contactPopup.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void removeContact(String phoneNumber) {
        // Each entry is stored as the number followed by ';'. The whole matching entry is cut out and the
        // whole string is written back under the same key it was read from.
        String entries = ";" + savedContacts;
        // A leading ';' is added so the first entry matches too, and both separators are required
        // so a number does not match inside a longer one. Example: "111;222;" becomes ";111;222;";
        // removing 222 gives ";111;", and substring(1) gives "111;". If there is no match, the
        // string is written back unchanged.
        if (entries.contains(";" + phoneNumber + ";")) {
            savedContacts = entries.replace(";" + phoneNumber + ";", ";").substring(1);
        }
        if (recordOrSafety){
            PrefUtils.putString(AppConstants.callRecordPhone, savedContacts);
        }else {
            PrefUtils.putString(AppConstants.callSafetyPhone, savedContacts);
        }
    }


    /**
     * The back arrow and the system back key both close the screen with the same slide-out
     * animation.
     */
    @Override
    @OnClick(R.id.ivBack)
    public void onBackPressed() {
        this.finish();
        this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @OnClick({R.id.call_contacts,R.id.rel_contact_tab})
    public void onClick(View view) {
        switch (view.getId()){
            // The flag is passed on so the add screen edits the same list. A tap on
            // rel_contact_tab reaches the default branch and does nothing here.
            case R.id.call_contacts:
                Intent intent = new Intent(this, CallContactAddActivity.class);
                intent.putExtra("RecordOrSafety",recordOrSafety);
                startActivity(intent);
                this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            default:
                break;
        }
    }
}
