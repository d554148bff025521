// Stand-in for pl.aprilapps.easyphotopicker.DefaultCallback (EasyImage by aprilapps, not served here): the callbacks
// of EasyImage.handleActivityResult with errors and cancels ignored; subclasses implement onImagesPicked.
package pl.aprilapps.easyphotopicker;

public abstract class DefaultCallback implements EasyImage.Callbacks {

    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
    }

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
