// Stand-in for com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment (roundedbottomsheet library,
// not served here): a Material BottomSheetDialogFragment; subclasses supply their own content views.
package com.deishelon.roundedbottomsheet;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class RoundedBottomSheetDialogFragment extends BottomSheetDialogFragment {
}
