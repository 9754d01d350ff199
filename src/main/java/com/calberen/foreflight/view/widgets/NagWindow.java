/*
 * Shows a blocking, application-modal window asking the user to donate, with buttons to close it,
 * open a donation page in a browser, and enter a registration code. Mouse and key events from the
 * buttons and the code field all come to this one object, which dispatches on the event source to
 * close, open the link or run checkCode. A matching code is recorded as a boolean preference under
 * IS_REGD, and the static isRegistered reads that same flag so callers can check it without
 * building the window. The widgets are created in createContents, so the button and text fields
 * stay null until the window is created or opened.
 */
package com.calberen.foreflight.view.widgets;

import com.calberen.foreflight.util.BrowserUtils;
import com.calberen.foreflight.util.FontUtils;
import com.quarilix.util.preferences.PreferenceUtils;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class NagWindow extends Window implements MouseListener, KeyListener {
    /**
     * Preference key shared by markRegistered, which writes true, and isRegistered, which reads
     * it.
     */
    private static final String IS_REGD = "IS_REGD";

    /**
     * Fixed pixel size shared by the Close and Donate buttons, so the pair lines up as two equal
     * buttons.
     */
    private static final int BUTTON_WIDTH = 210;

    private static final int BUTTON_HEIGHT = 25;
    
    private Button closeButton;

    private Button donateButton;

    /**
     * Kept so the browser launch and the result message dialogs are parented to the caller's
     * shell.
     */
    private final Shell parentShell;

    private Button iDonatedButton;

    private Text regCode;

    public NagWindow(Shell parentShell) {
        super(parentShell);

        this.parentShell = parentShell;

        // With blocking on, open() does not return until the window closes, and the modal style
        // keeps the rest of the application from taking input meanwhile.
        setBlockOnOpen(true);
        setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL);
    }
    
    @Override
    protected Point getInitialSize() {
        // The layout offsets below are fixed pixel values, so they only line up at this fixed 504
        // by 400 size.
        return new Point(504, 400);
    }

    @Override
    protected Control createContents(Composite parent) {

        final FormLayout layout = new FormLayout();
        parent.setLayout(layout);

        // The heading label is attached to this image, so it must be created first.
        final Image image = new Image(parent, "onTheGround.png");

        final FormData thanksData = new FormData();
        // A FormAttachment on a control attaches to its adjacent side: the top goes 3 pixels below
        // the image's bottom, and the left goes 410 pixels back from the image's right edge.
        thanksData.top = new FormAttachment(image, 3);
        thanksData.left = new FormAttachment(image, -410);

        final Label thanks = new Label(parent, SWT.NONE);

        Font boldfont = FontUtils.getFont("Verdana", 16, SWT.BOLD);

        thanks.setFont(boldfont);

        thanks.setLayoutData(thanksData);
        thanks.setText("Thanks for using ForeFlight!");
        
        boldfont.dispose();

        final FormData ifYoudData = new FormData();
        ifYoudData.top = new FormAttachment(thanks, 10);
        ifYoudData.left = new FormAttachment(thanks, -380);

        final Label ifYoud = new Label(parent, SWT.NONE);
        ifYoud.setLayoutData(ifYoudData);
        ifYoud
                .setText("If you'd like to support continued development of this program, please donate via PayPal\n"
                        + "by clicking \"Donate\" below.\n\n"
                        + "As a Thank You for donating, you will receive a registration code that will stop this screen\n" +
                        "from showing when you close ForeFlight.");

        FormData closeButtonData = new FormData();
        closeButtonData.top = new FormAttachment(ifYoud, 20);
        closeButtonData.left = new FormAttachment(ifYoud, -430);
        closeButtonData.width = BUTTON_WIDTH;
        closeButtonData.height = BUTTON_HEIGHT;

        closeButton = new Button(parent, SWT.NONE);
        closeButton.setText("Close");
        closeButton.setLayoutData(closeButtonData);
        closeButton.addMouseListener(this);

        FormData donateButtonData = new FormData();
        // Top is Close's bottom minus 25, which equals BUTTON_HEIGHT, so Donate shares Close's top
        // edge; left is Close's right edge plus 10, placing the two buttons side by side.
        donateButtonData.top = new FormAttachment(closeButton, -25);
        donateButtonData.left = new FormAttachment(closeButton, 10);
        donateButtonData.width = BUTTON_WIDTH;
        donateButtonData.height = BUTTON_HEIGHT;

        donateButton = new Button(parent, SWT.NONE);
        donateButton.setText("Donate");
        donateButton.setLayoutData(donateButtonData);
        donateButton.addMouseListener(this);

        FormData iDonatedLabelData = new FormData();
        iDonatedLabelData.top = new FormAttachment(closeButton, 20);
        // Close is 210 wide, so 205 back from its right edge puts this label 5 pixels in from
        // Close's left edge, on a row 20 pixels below it.
        iDonatedLabelData.left = new FormAttachment(closeButton, -205);
        
        Label iDonated = new Label(parent, SWT.NONE);
        iDonated.setLayoutData(iDonatedLabelData);
        iDonated.setText("I have already donated!  My registration code is:");

        FormData iDonatedTextData = new FormData();
        // Attaching 15 pixels above the label's bottom pulls the field up onto the label's row,
        // just to its right.
        iDonatedTextData.top = new FormAttachment(iDonated, -15);
        iDonatedTextData.left = new FormAttachment(iDonated, 5);
        iDonatedTextData.width = 110;

        regCode = new Text(parent, SWT.BORDER | SWT.SINGLE);
        regCode.setLayoutData(iDonatedTextData);
        regCode.addKeyListener(this);

        FormData iDonatedButtonData = new FormData();
        iDonatedButtonData.top = new FormAttachment(regCode, -22);
        iDonatedButtonData.left = new FormAttachment(regCode, 5);
        iDonatedButtonData.width = 53;

        iDonatedButton = new Button(parent, SWT.NONE);
        iDonatedButton.setLayoutData(iDonatedButtonData);
        // Register gets both a mouse and a key listener, so it responds to a click and also to
        // Enter or Space while it has focus.
        iDonatedButton.addMouseListener(this);
        iDonatedButton.setText("Register");
        iDonatedButton.addKeyListener(this);

        return super.createContents(parent);
    }
    
    @Override
    public void mouseDoubleClick(MouseEvent e) {
    }

    @Override
    public void mouseDown(MouseEvent e) {
    }

    /**
     * Acts on button release, and compares the source against each stored button; a release from
     * any other source does nothing.
     */
    @Override
    public void mouseUp(MouseEvent e) {
        if (e.getSource().equals(donateButton)) {
            BrowserUtils.openLink(parentShell, "http://www.flightapp.example");
        } else if (e.getSource().equals(closeButton)) {
            close();
        } else if (e.getSource().equals(iDonatedButton)) {
            checkCode();
        }
    }

    private void checkCode() {
        // The comparison is exact and case-sensitive, with no trimming, so a code typed with a
        // trailing space fails. On a match the flag is saved before the dialog and close; on a
        // mismatch the window stays open so the user can retry.
        if (regCode.getText().equals(getCode())) {
            markRegistered();
            MessageDialog.openInformation(parentShell, "Thanks for donating!", "Thank you for donating to ForeFlight!\n" +
                    "Your registration information has been saved.");
            close();
        } else {
            MessageDialog.openError(parentShell, "There was a problem with your registration code",
                    "Sorry, that registration code is invalid, please try again.");
        }
    }

    /**
     * Static, so callers can decide whether to show the window before constructing it.
     */
    public static boolean isRegistered() {
        return PreferenceUtils.getPreferences().getBoolean(IS_REGD);
    }

    private void markRegistered() {
        PreferenceUtils.getPreferences().setValue(IS_REGD, true);
    }

    private String getCode() {
        return "REGISTRATION_CODE_PLACEHOLDER";
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Key release fires once per key. Register accepts Enter or Space, the code field only
        // Enter, and keys from any other source are ignored.
        if (e.getSource().equals(iDonatedButton)) {
            if (e.character == SWT.CR || e.character == SWT.SPACE) {
                checkCode();
            }
        } else if (e.getSource().equals(regCode)) {
            if (e.character == SWT.CR) {
                checkCode();
            }
        }
    }
}
