/*
 * Covers the personal details step. openDetails adds and signs in a user, opens
 * signup_update_details and waits until BirthdateFragment is resumed. Submitting stores gender and
 * an age in whole years as strings in the app preferences under property.gender and property.age,
 * then opens home. Skipping from the toolbar opens home and stores no gender.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.Spinner;

import coda.AppTestBase;
import coda.CodaApplication;
import coda.R;
import coda.RootActivity;
import coda.TestUsers;

import java.time.LocalDate;
import java.time.Period;

import org.junit.Test;

/** The personal details step after signup (`signup_update_details`). */
public class BirthdateFragmentTest extends AppTestBase {

    private static RootActivity openDetails(String email) {
        server.addUser(email, "secret", "Ida", "Poe");
        TestUsers.signIn(server, email);
        RootActivity root = Screens.start("signup_update_details");
        waitFor("personal details", () -> Screens.top(root) instanceof BirthdateFragment && Screens.top(root).isResumed());
        return root;
    }

    @Test
    public void submittedBirthDateAndGenderAreSavedAndHomeOpens() {
        RootActivity root = openDetails("ida@example.com");
        ((DatePicker) root.findViewById(R.id.datePicker)).updateDate(1990, 0, 2);
        ((Spinner) root.findViewById(R.id.spinner_gender)).setSelection(1);
        // DatePicker months are zero-based, so month 0 above matches month 1 of the LocalDate used
        // for the expected age; spinner position 1 must be saved as "Male".
        root.findViewById(R.id.submit).performClick();

        waitFor("home", () -> Screens.top(root) instanceof CategoryTabsFragment);
        SharedPreferences prefs = CodaApplication.getPreferences();
        assertEquals("Male", prefs.getString("property.gender", null));
        // The expected age is full years from the birth date to today, as text, so the assertion
        // holds on any day it runs.
        String age = String.valueOf(Period.between(LocalDate.of(1990, 1, 2), LocalDate.now()).getYears());
        assertEquals(age, prefs.getString("property.age", null));
    }

    @Test
    public void skipOpensHomeAndSavesNothing() {
        RootActivity root = openDetails("jo.skip@example.com");
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        // The skip item exists only after the toolbar menu is inflated, which can happen after the
        // fragment resumes, hence the wait.
        waitFor("the skip item", () -> toolbar.getMenu().findItem(R.id.menu_skip) != null);
        MenuItem skip = toolbar.getMenu().findItem(R.id.menu_skip);
        assertTrue(skip.isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.menu_skip, 0);

        waitFor("home", () -> Screens.top(root) instanceof CategoryTabsFragment);
        assertFalse(CodaApplication.getPreferences().contains("property.gender"));
    }
}
