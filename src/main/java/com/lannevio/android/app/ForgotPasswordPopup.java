/*
 * Collects a login id and an email in a popup and turns them into a URL with id and email query
 * parameters. buildUrl checks that both fields are filled, showing a toast and returning null for
 * the first empty one. It then URL-encodes both values as UTF-8 and passes them to
 * UrlBuilder.build with baseUrl and AppConfig.loginIdPrefix.
 */
package com.lannevio.android.app;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import net.UrlBuilder;
import popup.PopupHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ForgotPasswordPopup
{
    public PopupHelper popup;
    public Button closeButton;
    public Context context;
    public Resources resources;
    public String baseUrl;
    
    public ForgotPasswordPopup(Context context, View baseView, Resources resources, String baseUrl)
    {
        this.context = context;
        popup = new PopupHelper(baseView);
        popup.setLayout(R.layout.popup_forgot_password);
        closeButton = (Button) popup.findView(R.id.btnClose);
        this.resources = resources;
        this. baseUrl = baseUrl;
    }
    
    public String buildUrl()
    {
        String id = ((EditText) popup.findView(R.id.etID)).getEditableText().toString();
        String email = ((EditText) popup.findView(R.id.etEmail)).getEditableText().toString();
        // The id is checked first, so with both fields empty only the id message appears.
        if (id.equals("")) {
            Toast.makeText(context, resources.getString(R.string.msg_register_1), Toast.LENGTH_LONG).show();
            return null;
        } else if (email.equals("")) {
            Toast.makeText(context, resources.getString(R.string.msg_register_4), Toast.LENGTH_LONG).show();
            return null;
        } else {
            try {
                // "id=" is appended straight after baseUrl, so baseUrl must end where a query
                // parameter can begin.
                return UrlBuilder.build(new StringBuilder().append(baseUrl).append("id="), AppConfig.loginIdPrefix,
                        URLEncoder.encode(id, "UTF-8"), "&email=", URLEncoder.encode(email, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Returns null here as well, the same as for an empty field, so callers cannot
                // tell the two cases apart by the result.
                return null;
            }
        }
    }
}
