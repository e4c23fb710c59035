// Stand-in for EasyImage's DefaultCallback (EasyImage is not served by a registry): the callbacks
// with empty error and cancel handlers, so a caller overrides only what it needs.
package pl.aprilapps.easyphotopicker;

public abstract class DefaultCallback implements EasyImage.Callbacks {
    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
    }

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
