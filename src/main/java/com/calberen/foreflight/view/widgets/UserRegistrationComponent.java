/*
 * Builds a form for the registration e-mail and code, filled in from the REG_EMAIL and REG_CODE
 * preferences, and then checks and saves them. getComposite must run first because it creates the
 * text fields the other methods read. hasErrors stores a message that getErrorMessage returns, and
 * saveSettings writes both fields back under the same keys. Edits to either field are reported to
 * the given ModifyListener so the caller can recheck the form.
 */
package com.calberen.foreflight.view.widgets;

import com.calberen.foreflight.util.BrowserUtils;
import com.calberen.foreflight.util.EmailUtils;
import com.calberen.foreflight.util.WidgetUtils;
import com.quarilix.util.preferences.PreferenceUtils;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class UserRegistrationComponent {
    private Text userEmailTextBox;

    private Text userCodeTextBox;

    /**
     * Set by the first failing check in hasErrors and never cleared, so it only describes the form
     * right after hasErrors returned true.
     */
    private String error;

    public Composite getComposite(final Composite parent, MouseListener listener, ModifyListener modListener) {
        Composite comp = new Composite(parent, 0);

        final int numCols = 1;
        GridLayout layout = new GridLayout(numCols, false);
        comp.setLayout(layout);

        GridData mainLabelLayoutData = new GridData();
        mainLabelLayoutData.horizontalSpan = numCols;

        Label helpInfo = new Label(comp, SWT.NONE);
        helpInfo.setText("Please enter your ForeFlight registration/demo infomation.\n" +
                "This was sent to you in an email.");
        helpInfo.setLayoutData(mainLabelLayoutData);

        Composite fieldsComp = new Composite(comp, 0);

        GridLayout fieldsCompLayout = new GridLayout(2, false);
        fieldsComp.setLayout(fieldsCompLayout);

        LabelWidgetBuilder emailLabel = new LabelWidgetBuilder("E-Mail Address:", "");
        Control emailControl = emailLabel.build(fieldsComp);
        emailControl.setToolTipText("Type in the email address shown in your ForeFlight registration/demo message.");

        userEmailTextBox = new Text(fieldsComp, SWT.BORDER);
        WidgetUtils.setTextFieldWidth(userEmailTextBox, 10, 30);
        userEmailTextBox.setText(PreferenceUtils.getPreferences().getString("REG_EMAIL"));
        userEmailTextBox.addModifyListener(modListener);

        LabelWidgetBuilder posZuluTime = new LabelWidgetBuilder("Registration/Demo Code:", "");
        Control posZuluControl = posZuluTime.build(fieldsComp);
        posZuluControl.setToolTipText("Type in the code shown in your ForeFlight registration/demo message.");

        userCodeTextBox = new Text(fieldsComp, SWT.BORDER);
        WidgetUtils.setTextFieldWidth(userCodeTextBox, 35, 55);
        userCodeTextBox.setText(PreferenceUtils.getPreferences().getString("REG_CODE"));
        userCodeTextBox.addModifyListener(modListener);

        GridData linkLabelLayoutData = new GridData();
        mainLabelLayoutData.horizontalSpan = numCols;
        
        Link link = new Link(comp, SWT.NONE);
        link.setText("If you have not yet requested a registration code, please " +
                "visit <a href=\"http://flightapp.example/?section=Download\">flightapp.example</a> to get one.");
        link.setLayoutData(linkLabelLayoutData);
        // For a Link selection, event.text holds the href of the clicked anchor, which is opened
        // with the parent's shell.
        link.addListener(SWT.Selection, new Listener() {
            @Override
            public void handleEvent(Event event) {
                BrowserUtils.openLink(parent.getShell(), event.text);
            }
        });
        
        return comp;
    }

    /**
     * Checks run in order and stop at the first failure, so only one message is kept: the e-mail
     * first, then that the code is not blank, then its characters.
     */
    public boolean hasErrors() {

        final String email = userEmailTextBox.getText();
        if (!EmailUtils.isValidAddress(email)) {
            error = "E-mail field must be filled in with complete e-mail address.";
            return true;
        }

        if (StringUtils.isBlank(userCodeTextBox.getText())) {
            error = "Registration/Demo code field must be filled in completely.";
            return true;
        }

        // Matches any code that contains at least one character other than a digit or dash. For
        // example, 1234-5678 passes, while 1234 5678 fails on the space.
        if (userCodeTextBox.getText().matches(".*[^\\d-].*")) {
            error = "Registration/Demo code field should only contain numbers and dashes.";
            return true;
        }

        return false;
    }

    public void saveSettings() {
        // Writes the raw text as typed, without trimming and without running hasErrors.
        PreferenceUtils.getPreferences().setValue("REG_EMAIL", userEmailTextBox.getText());
        PreferenceUtils.getPreferences().setValue("REG_CODE", userCodeTextBox.getText());
    }

    public String getErrorMessage() {
        return error;
    }
}
