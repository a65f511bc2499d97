/*
 * Runs one credit card debit against PWConnectService under Robolectric and shows the result in a
 * PanelView. The service is built and bound, and its binder is initialized in TEST mode. A
 * listener is registered before the debit starts, because outcomes arrive only through that
 * listener. The listener's callbacks put a one-line outcome into a queue that the test thread
 * waits on, which hands the result across threads. The outcome then fills a LabelValueRow next to
 * the fixed amount, and the texts still visible after the panel is clicked are printed.
 */
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.connect.PWConnect;
import com.mobile.connect.exception.PWError;
import com.mobile.connect.listener.PWTransactionListenerAdapter;
import com.mobile.connect.payment.PWCurrency;
import com.mobile.connect.payment.PWPaymentParams;
import com.mobile.connect.payment.credit.PWCreditCardType;
import com.mobile.connect.provider.PWTransaction;
import com.mobile.connect.service.PWConnectService;
import com.mobile.connect.service.PWProviderBinder;
import com.paypal.android.common.TextStyle;
import com.paypal.android.ui.LabelValueRow;
import com.paypal.android.ui.PanelView;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One short example, not a test: Robolectric plays the Android host, and this class plays an app
 * that binds PWConnectService, starts a credit card debit and shows the outcome in a panel.
 * Run it with: mvn -q test -Dtest=PaymentExample
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // create() runs the service's onCreate before get() returns the instance, so the service
        // is set up before onBind is called.
        PWConnectService service = Robolectric.buildService(PWConnectService.class).create().get();
        PWProviderBinder binder = (PWProviderBinder) service.onBind(new Intent(context, PWConnectService.class));
        // Must come before getPaymentParamsFactory, because ProviderBinder throws
        // PWProviderNotInitializedException (1005) while the service has no provider.
        binder.initializeProvider(PWConnect.PWProviderMode.TEST, "example.app", "0123456789abcdef0123456789abcdef");

        // Callbacks may run on another thread; this thread-safe queue carries the outcome string
        // back to the waiting test thread.
        final BlockingQueue<String> outcomes = new LinkedBlockingQueue<String>();
        // The adapter lets only the two registration callbacks be overridden, and registering it
        // before the debit starts means no outcome is delivered with no listener in place.
        binder.addTransactionListener(new PWTransactionListenerAdapter() {
            @Override
            public void creationAndRegistrationFailed(PWTransaction transaction, PWError error) {
                System.out.println("creationAndRegistrationFailed: " + error + "\n  " + error.getErrorDeveloperMessage());
                outcomes.add("failed, error " + error.getErrorCode());
            }

            @Override
            public void creationAndRegistrationSucceeded(PWTransaction transaction) {
                System.out.println("creationAndRegistrationSucceeded: " + transaction.getMobileIdentifier());
                outcomes.add("registered");
            }
        });

        PWPaymentParams params = binder.getPaymentParamsFactory().createCreditCardPaymentParams(10.0, PWCurrency.EURO,
                "Example order", "Jo Doe", PWCreditCardType.VISA, "4111111111111111", "2030", "07", "123");
        System.out.println("Debit of 10.00 EUR by " + params.getScheme());
        binder.createAndRegisterDebitTransaction(params);
        // Blocks for at most 30 seconds; if neither callback fires, poll gives null and the
        // Outcome row is set with null.
        String outcome = outcomes.poll(30, TimeUnit.SECONDS);

        TextStyle labelStyle = new TextStyle(14, Color.DKGRAY, Typeface.BOLD);
        TextStyle valueStyle = new TextStyle(14, Color.BLACK, Typeface.NORMAL);
        PanelView panel = new PanelView(context);
        panel.setExpandedIcon(new ColorDrawable(Color.GREEN));
        panel.setCollapsedIcon(new ColorDrawable(Color.GRAY));
        LabelValueRow amountRow = new LabelValueRow(context, labelStyle, valueStyle);
        amountRow.setLabelText("Amount");
        amountRow.setValueText("10.00 EUR");
        LabelValueRow outcomeRow = new LabelValueRow(context, labelStyle, valueStyle);
        outcomeRow.setLabelText("Outcome");
        outcomeRow.setValueText(outcome);
        panel.addContentView(amountRow);
        panel.addContentView(outcomeRow);
        panel.setExpanded(true);
        // performClick runs the panel's click handling as a tap would, on the already expanded
        // panel, so the printout shows the state that this click leaves.
        panel.performClick();
        System.out.println("Panel after a click shows:");
        printVisibleTexts(panel);
    }

    /**
     * Walks the view tree depth-first and prints the text of each visible TextView; a view that is
     * not VISIBLE ends the walk for its whole subtree, and views that are neither TextView nor
     * ViewGroup print nothing.
     */
    private static void printVisibleTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printVisibleTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
