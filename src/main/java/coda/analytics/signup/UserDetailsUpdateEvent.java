/*
 * Event of type signup_update_user_details carrying a birth date string and a gender, with getAge
 * turning the date into an age in whole years as a string.
 */
package coda.analytics.signup;

import android.text.TextUtils;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class UserDetailsUpdateEvent extends AnalyticsEvent {
    private String birthDate;
    public String gender;

    public UserDetailsUpdateEvent(String birthDate, String gender) {
        super(EventType.signup_update_user_details);
        this.birthDate = birthDate;
        this.gender = gender;
    }

    public final String getAge() {

        // The result stays "NULL" when the date is null or empty, cannot be parsed, or lies in the
        // future, because every exception below is swallowed.
        String age = "NULL";
        if (!TextUtils.isEmpty(this.birthDate)) {
            try {
                // Expects text in yyyy-MM-dd form, for example "1990-06-15".
                Date dob = new SimpleDateFormat("yyyy-MM-dd")
                        .parse(this.birthDate);

                Calendar today = Calendar.getInstance();
                Calendar yob = Calendar.getInstance();
                yob.setTime(dob);
                // A future date throws here and is caught below, which leaves "NULL".
                if (yob.after(today)) {
                    throw new IllegalArgumentException(
                            "Can't be born in the future");
                }

                // The age starts as the plain difference of calendar years, for example 2024 minus
                // 1990 gives 34.
                int year1 = today.get(Calendar.YEAR);
                int year2 = yob.get(Calendar.YEAR);
                int age2 = year1 - year2;

                // One year less if this year's birthday has not been reached yet
                int month1 = today.get(Calendar.MONTH);
                int month2 = yob.get(Calendar.MONTH);
                // Worked cases with today as 2024-06-20: a birth date of 1990-06-15 keeps 34
                // because 15 is not after 20; 1990-06-22 has a day-of-year gap of 1 and the same
                // month, but 22 is after 20, so it gives 33; 1990-08-01 has a day-of-year gap of
                // 41, which is more than 3, so the else branch gives 33.
                if (yob.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR) <= 3
                        && month2 <= month1) {
                    if (month1 == month2) {
                        int day1 = today.get(Calendar.DAY_OF_MONTH);
                        int day2 = yob.get(Calendar.DAY_OF_MONTH);
                        if (day2 > day1) {
                            age2--;
                        }
                    }
                } else {
                    age2--;
                }
                age = String.valueOf(age2);
            } catch (Exception ignored) {}
        }
        return age;
    }
}
