package com.brinedor.applock.features.applock.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules the password panels apply: how a new password is accepted and how a check counts. */
@RunWith(RobolectricTestRunner.class)
public class PasswordViewsTest {

    private final List<String> events = new ArrayList<>();

    private final PasswordCheckListener recorder = new PasswordCheckListener() {
        @Override
        public void onCheckResult(boolean valid) {
            events.add("check " + valid);
        }

        @Override
        public void onPasswordSet(String password) {
            events.add("set " + password);
        }

        @Override
        public void onTipChanged(String tip) {
            events.add(tip);
        }
    };

    @Test
    public void newPatternNeedsFourCellsAndTheSameSecondDrawing() {
        AppLockPatternTotalView panel = new AppLockPatternTotalView(RuntimeEnvironment.getApplication());
        panel.setListener(recorder);
        AppLockPatternView grid = PasswordInput.gridOf(panel);

        PasswordInput.draw(grid, 0, 1, 2);
        assertEquals("Connect at least 4 dots, try again", panel.tipTextView.getText().toString());
        PasswordInput.draw(grid, 0, 1, 2, 5);
        assertEquals("Draw the pattern again to confirm", panel.tipTextView.getText().toString());
        PasswordInput.draw(grid, 0, 4, 8, 5);
        assertEquals("The patterns differ, draw it again", panel.tipTextView.getText().toString());
        assertEquals(0, events.size());

        PasswordInput.draw(grid, 0, 1, 2, 5);
        assertEquals("[set 0125]", events.toString());
    }

    @Test
    public void checkedPasswordsReportEachResult() {
        AppLockPatternTotalView pattern = new AppLockPatternTotalView(RuntimeEnvironment.getApplication());
        pattern.setValidatePassWord("0125");
        pattern.setListener(recorder);
        PasswordInput.draw(PasswordInput.gridOf(pattern), 0, 1, 2);
        assertEquals("Wrong pattern, try again", pattern.tipTextView.getText().toString());
        PasswordInput.draw(PasswordInput.gridOf(pattern), 0, 1, 2, 5);

        AppLockNumberTotalView number = new AppLockNumberTotalView(RuntimeEnvironment.getApplication());
        number.setValidatePassWord("1234");
        number.setListener(recorder);
        PasswordInput.type(number, "12351234");
        assertEquals("[check false, check true, Wrong password, try again, check false, check true]", events.toString());
    }

    @Test
    public void newNumberPasswordMustBeEnteredTwiceAlike() {
        AppLockNumberTotalView number = new AppLockNumberTotalView(RuntimeEnvironment.getApplication());
        number.setListener(recorder);
        PasswordInput.type(number, "123412351234");
        assertEquals("[Enter the password again to confirm, The passwords differ, enter a new one, "
                + "Enter the password again to confirm]", events.toString());
        PasswordInput.type(number, "1234");
        assertEquals("set 1234", events.get(events.size() - 1));
    }
}
