package com.cyraro.weixiao30.ui.grade;

import com.cyraro.weixiao30.ui.contacts.AddPhoneActivity;

/**
 * The phone tab's phone-book entry: the phone's contacts matched with the school's users, as
 * AddPhoneActivity shows them.
 */
public class NewPhoneActivity extends AddPhoneActivity {
}
