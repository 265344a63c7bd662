/*
 * Collects an optional birth date and gender, then always routes to home. onActivityCreated limits
 * the date picker to a window measured back from the current time and opens it on January 1 of the
 * year sixteen years ago. submit(false), reached from the button, posts a UserDetailsUpdateEvent
 * with the date formatted as yyyy-MM-dd and the selected gender. submit(true), reached from the
 * skip menu item, posts nothing before routing.
 */
package coda.screens;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;

import coda.CodaEventBus;
import coda.R;
import coda.analytics.signup.UserDetailsUpdateEvent;
import coda.navigation.Router;
import coda.navigation.RouteName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BirthdateFragment extends BaseFragment {

    private static final String TAG = BirthdateFragment.class.getSimpleName();

    private Button submitButton;
    private Spinner spinner;
    private DatePicker datePicker;


    public static BirthdateFragment newInstance() {
        return new BirthdateFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An options menu is needed so that onCreateOptionsMenu can add the skip item.
        setHasOptionsMenu(true);

        // The instance is retained across configuration changes, but its views are looked up again
        // in onViewCreated each time a view is created.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_birthdate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        submitButton = (Button) view.findViewById(R.id.submit);
        spinner = (Spinner) view.findViewById(R.id.spinner_gender);
        datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(false);
            }
        });
        // Date.getYear counts from 1900, so adding 1900 gives the calendar year, and subtracting
        // userAge gives the year the picker opens on.
        int userAge = 16;
        final Date today = new Date();
        int lastYear = today.getYear() + 1900 - userAge;
        // Both bounds are fixed millisecond offsets subtracted from the current time. The larger
        // offset yields the earlier minimum date and the smaller one the later maximum.
        datePicker.setMinDate(System.currentTimeMillis() - Long.valueOf("4099680000000"));
        datePicker.setMaxDate(System.currentTimeMillis() - Long.valueOf("409968000000"));
        datePicker.updateDate(lastYear, Calendar.JANUARY, 1);

    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_personal_details);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        //add skip
        inflater.inflate(R.menu.fragment_birthdate_menu_skip, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Only the skip item is handled here. Any other id returns false so the item can be
        // handled elsewhere.
        switch (item.getItemId()) {
            case R.id.menu_skip:
                submit(true);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public final String getPageTag() {
        return null;
    }

    @Override
    public final int[] getMenuItemIds() {
        return new int[]{R.id.menu_skip};
    }

    private void submit(boolean skip) {
        if (!skip) {
            // The cast requires the spinner's adapter to hold String items.
            final String gender = (String) spinner.getSelectedItem();
            final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
            final int day = datePicker.getDayOfMonth();
            // DatePicker months are zero-based, like Calendar months, so they pass to Calendar.set
            // unchanged. For example, March is 2 here and formats as 03.
            final int month = datePicker.getMonth();
            final int year = datePicker.getYear();

            // Calendar.getInstance keeps the current time of day, but the yyyy-MM-dd pattern
            // outputs only the date part.
            final Calendar birthDate = Calendar.getInstance();
            birthDate.set(year, month, day);
            final String birthDateOutput = dateFormatter.format(birthDate.getTime());

            CodaEventBus.getInstance().post(new UserDetailsUpdateEvent(birthDateOutput, gender));
        }
        // Routing home happens whether or not details were posted.
        Router.getInstance().route(RouteName.home);
    }

}
