// Stand-in for com.wafflecopter.multicontactpicker.LimitColumn (multicontactpicker, not served here): which contacts
// the picker lists: all, those with an e-mail, or those with a phone number.
package com.wafflecopter.multicontactpicker;

public enum LimitColumn {
    NONE, EMAIL, PHONE
}
