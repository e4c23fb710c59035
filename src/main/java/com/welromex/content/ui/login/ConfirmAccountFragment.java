/*
 * A dialog fragment that must sit inside RegisterActivity. Its texts come from the application's
 * translation lookup, and it checks both fields locally before sending the email and code, with
 * the application id, through Retrofit. A success carrying a profile stores that profile as the
 * current user, dismisses the dialog and calls the activity's doneRegisterUser. Any other answer,
 * or a network failure, shows a translated error dialog and turns the button back on. setLater may
 * be called before or after the view exists.
 */
package com.welromex.content.ui.login;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailspa.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Confirms an account signed up by email: the user enters the email and the code the server sent
 * at sign-up. A right code activates the account; its user is kept and the sign-up screen finishes
 * the registration. "Later" closes the sign-up screen.
 */
public class ConfirmAccountFragment extends DialogFragment {
    private EditText mEmailEditText;
    private EditText mCodeEditText;
    private Button mConfirmButton;
    private Button mLaterButton;
    /**
     * Kept in a field so that a value set before onCreateView is applied once the button exists.
     */
    private boolean isLater = false;

    public static ConfirmAccountFragment newInstance() {
        return new ConfirmAccountFragment();
    }

    /**
     * @param isLater whether the user may leave it for later
     */
    public void setLater(boolean isLater) {
        // Before the view is created mLaterButton is null, so only the field is stored;
        // onCreateView calls setLater again to apply it.
        this.isLater = isLater;
        if (mLaterButton != null) {
            mLaterButton.setVisibility(isLater ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_account, container, false);
        mEmailEditText = (EditText) view.findViewById(R.id.confirm_email_editText);
        mCodeEditText = (EditText) view.findViewById(R.id.confirm_code_editText);
        mConfirmButton = (Button) view.findViewById(R.id.confirm_button);
        mLaterButton = (Button) view.findViewById(R.id.later_button);
        // Called only after all four views are found, because translateLanguage sets their hints
        // and texts.
        translateLanguage((TextView) view.findViewById(R.id.confirm_description_textView));
        setLater(isLater);

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAndConfirm();
            }
        });
        mLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host to be RegisterActivity; after this dialog is
                // dismissed, closeMe ends the sign-up screen too.
                dismiss();
                ((RegisterActivity) getActivity()).closeMe();
            }
        });
        return view;
    }

    private void translateLanguage(TextView descriptionTextView) {
        // getDialog is null when the fragment is embedded rather than shown as a dialog, and the
        // title is then skipped.
        if (getDialog() != null) {
            getDialog().setTitle(NailSpaApplication.getInstance().getStringTranslated("confirm_account"));
        }
        descriptionTextView.setText(NailSpaApplication.getInstance().getStringTranslated("confirm_account_description"));
        mEmailEditText.setHint(NailSpaApplication.getInstance().getStringTranslated("email"));
        mCodeEditText.setHint(NailSpaApplication.getInstance().getStringTranslated("confirmation_code"));
        mConfirmButton.setText(NailSpaApplication.getInstance().getStringTranslated("confirm"));
        mLaterButton.setText(NailSpaApplication.getInstance().getStringTranslated("later"));
    }

    private void verifyAndConfirm() {
        // Both values are trimmed, so input made only of spaces counts as empty.
        String email = mEmailEditText.getText().toString().trim();
        String code = mCodeEditText.getText().toString().trim();
        // The two checks run separately so that each empty field gets its own error mark before
        // any request is sent.
        if (email.isEmpty()) {
            mEmailEditText.setError(NailSpaApplication.getInstance().getStringTranslated("field_required"));
        }
        if (code.isEmpty()) {
            mCodeEditText.setError(NailSpaApplication.getInstance().getStringTranslated("field_required"));
        }
        if (!email.isEmpty() && !code.isEmpty()) {
            confirm(email, code);
        }
    }

    private void confirm(String email, String code) {
        // Disabled while the request is in flight so repeated taps don't send duplicate
        // confirmations; both callbacks turn it back on.
        mConfirmButton.setEnabled(false);
        Call<User.Response> call = RetrofitAPI.getInstance(getActivity()).confirmAccount(APIs.getApplicationId(getActivity()), email, code);
        call.enqueue(new Callback<User.Response>() {
            @Override
            public void onResponse(Call<User.Response> call, Response<User.Response> response) {
                // The callback can arrive after the fragment has left its activity; returning then
                // avoids touching views or casting a null activity.
                if (getActivity() == null) {
                    return;
                }
                mConfirmButton.setEnabled(true);
                // Success needs all four: an HTTP success status, a body, its success flag and a
                // profile. For example, a 200 with success true but no profile falls to the error
                // dialog.
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().profile != null) {
                    NailSpaApplication.getInstance().setUser(response.body().profile);
                    // The activity is taken before dismiss, so the following call doesn't depend
                    // on the fragment still being attached.
                    RegisterActivity activity = (RegisterActivity) getActivity();
                    dismiss();
                    activity.doneRegisterUser();
                } else {
                    // A server error message goes through the translation parser; with no body or
                    // no message, the generic retry text is shown instead.
                    String error = response.body() == null ? null : response.body().error;
                    Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"),
                            error == null ? NailSpaApplication.getInstance().getStringTranslated("please_try_again")
                                    : NailSpaApplication.getInstance().getStringTranslatedParse(error), null);
                }
            }

            @Override
            public void onFailure(Call<User.Response> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                mConfirmButton.setEnabled(true);
                // A network or conversion failure has no server message, so only the generic retry
                // text is shown.
                Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getStringTranslated("sorry"),
                        NailSpaApplication.getInstance().getStringTranslated("please_try_again"), null);
            }
        });
    }
}
