/*
 * Logs in and opens the library modules from the home, either with a tile tap through openTile or
 * through AppDriver.openModule, then follows each screen they open. It checks what the server
 * records for unlocks and sends. Dialogs are reached through latestDialog, and customer details go
 * into whichever view holds the name and e-mail fields. The tall screen qualifier lets more list
 * rows be laid out, so rows further down can be found and tapped by their text.
 */
package com.application;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.application.ui.activity.EmailDeclarationRecyclerActivity;
import com.application.ui.activity.KnowledgeBankDocumentActivity;
import com.application.ui.activity.KnowledgeBankRecyclerActivity;
import com.application.ui.activity.MotherActivity;
import com.application.ui.activity.ProductLibraryActivity;
import com.application.ui.activity.ProductLibraryDocumentsActivity;
import com.application.ui.activity.SalesAssistDetailActivity;
import com.application.ui.activity.SalesAssistFullDetailActivity;
import com.application.ui.view.SearchBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import in.mobcast.sudlife.R;

/**
 * The product library, knowledge bank, documents bank and sales assist modules, opened from the
 * home, and the search over what they fetched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LibraryModulesTest {

    @Rule
    public final AppDriver mApp = new AppDriver();

    /**
     * Taps the module on the home, which takes no second tap within 600 ms, and returns its screen.
     */
    private static <T extends Activity> T openTile(MotherActivity home, String moduleName, Class<T> screen) throws Exception {
        // The sleep keeps this tile tap from falling within 600 ms of an earlier tap, which the
        // home would ignore.
        Thread.sleep(600);
        AppDriver.tap(home.findViewById(R.id.scroll), moduleName);
        return AppDriver.next(home, screen);
    }

    private static AlertDialog latestDialog() throws Exception {
        // Returns null, and so keeps waitFor looping, until the latest dialog is an AlertDialog.
        return StartAppTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
    }

    /**
     * Fills the same name and e-mail whether form is a dialog's window or a detail screen.
     */
    private static void fillCustomer(View form) {
        ((EditText) form.findViewById(R.id.customerNameEt)).setText("Ravi Kumar");
        ((EditText) form.findViewById(R.id.customerEmailEt)).setText("ravi@example.com");
    }

    @Test
    public void aLockedProductStaysRequestedAndAnOpenProductShowsItsDocuments() throws Exception {
        MotherActivity home = mApp.logIn();
        ProductLibraryActivity library = openTile(home, "Product library", ProductLibraryActivity.class);

        AppDriver.tap(library.findViewById(R.id.scroll_wo), "Unlock");
        // Confirming the unlock must leave the server's entry with ApprovalStatus "0", and
        // reopening the library then shows the product as Requested.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        mApp.waitForBroadcast("8", "5602", "ApprovalStatus", "0");

        // A new tile tap opens a fresh library screen that reads the state again.
        ProductLibraryActivity reopened = openTile(home, "Product library", ProductLibraryActivity.class);
        StartAppTest.waitFor(() -> AppDriver.find(reopened.findViewById(R.id.scroll_wo), "Requested"));
        AppDriver.tap(reopened.findViewById(R.id.scroll_wo), "Secure Term Plan");
        ProductLibraryDocumentsActivity documents = AppDriver.next(reopened, ProductLibraryDocumentsActivity.class);
        StartAppTest.waitFor(() -> AppDriver.find(documents.findViewById(R.id.scroll_wo), "secure-term-brochure.pdf"));
    }

    @Test
    public void theKnowledgeBankListsTheServersEntriesAndOpensADocument() throws Exception {
        KnowledgeBankRecyclerActivity list = openTile(mApp.logIn(), "Knowledge bank", KnowledgeBankRecyclerActivity.class);

        AppDriver.tap(list.findViewById(R.id.scroll_wo), "Claims handbook");
        KnowledgeBankDocumentActivity document = AppDriver.next(list, KnowledgeBankDocumentActivity.class);
        StartAppTest.waitFor(() -> AppDriver.find(document.findViewById(R.id.scroll_wo), "claims-handbook.pdf"));
    }

    @Test
    public void aDocumentOfTheDocumentsBankIsSentToACustomer() throws Exception {
        EmailDeclarationRecyclerActivity list = openTile(mApp.logIn(), "Documents bank", EmailDeclarationRecyclerActivity.class);

        AppDriver.tap(list.findViewById(R.id.scroll_wo), "Proposal form");
        AlertDialog dialog = latestDialog();
        // The customer fields sit in the dialog's own window, not in the list screen.
        fillCustomer(dialog.getWindow().getDecorView());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The send is counted on the server as one attempt.
        mApp.waitForBroadcast("10", "5801", "AttemptCount", "1");
    }

    @Test
    public void aSalesAssistProductOpensItsDetailAndFilesAndIsSentToACustomer() throws Exception {
        MotherActivity home = mApp.logIn();
        SalesAssistDetailActivity detail = mApp.openBroadcast(mApp.openModule(home, "Sales assist"), "Wealth Builder Plan", SalesAssistDetailActivity.class);
        StartAppTest.waitFor(() -> AppDriver.find(detail.findViewById(R.id.salesAssistTitleTv), "Wealth Builder Plan"));

        // The View button opens the full detail, whose image list and video list each hold one of
        // the product's files.
        detail.findViewById(R.id.salesAssistViewBtn).performClick();
        SalesAssistFullDetailActivity files = AppDriver.next(detail, SalesAssistFullDetailActivity.class);
        StartAppTest.waitFor(() -> AppDriver.find(files.findViewById(R.id.salesAssistImageRecyclerView), "wealth-builder.png"));
        StartAppTest.waitFor(() -> AppDriver.find(files.findViewById(R.id.salesAssistVideoRecyclerView), "wealth-builder.mp4"));

        // The send form is on the first detail screen, so that screen's window takes the customer
        // details.
        fillCustomer(detail.getWindow().getDecorView());
        detail.findViewById(R.id.salesAssistSendBtn).performClick();
        mApp.waitForBroadcast("11", "5901", "AttemptCount", "1");
    }

    @Test
    public void aSearchFindsTheEntriesOfTheKnowledgeBankAndOfSalesAssist() throws Exception {
        MotherActivity home = mApp.logIn();
        // Both modules are opened first so that their entries are fetched before the search runs.
        mApp.openModule(home, "Sales assist");
        KnowledgeBankRecyclerActivity knowledgeBank = openTile(home, "Knowledge bank", KnowledgeBankRecyclerActivity.class);
        StartAppTest.waitFor(() -> AppDriver.find(knowledgeBank.findViewById(R.id.scroll_wo), "Claims handbook"));

        ((TabLayout) home.findViewById(R.id.activityMotherTabLayout)).getTabAt(2).select();
        View search = home.findViewById(R.id.activityMotherContainer);
        // The search box may not be inflated yet right after the tab change, so a null box keeps
        // waitFor looping.
        EditText searchText = StartAppTest.waitFor(() -> {
            SearchBox searchBox = home.findViewById(R.id.searchbox);
            return searchBox != null && searchBox.getSearchEditText().isFocused() ? searchBox.getSearchEditText() : null;
        });
        searchText.setText("claim");
        searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Results are labelled with the module name followed by the entry's group, as in
        // "Knowledge bank - Claims".
        StartAppTest.waitFor(() -> AppDriver.find(search, "Knowledge bank - Claims"));

        searchText.setText("wealth");
        searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Tapping a Sales assist result opens that product's detail screen from the home.
        AppDriver.tap(search, "Sales assist - Savings plans");
        SalesAssistDetailActivity detail = AppDriver.next(home, SalesAssistDetailActivity.class);
        StartAppTest.waitFor(() -> AppDriver.find(detail.findViewById(R.id.salesAssistTitleTv), "Wealth Builder Plan"));
    }
}
