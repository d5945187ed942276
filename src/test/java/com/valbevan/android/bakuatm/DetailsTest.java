/*
 * Checks the Information, Offers and Rates fragments against records served by TestBackend, each
 * shown alone in a plain FragmentActivity. Every test shows a fragment for a record path, waits
 * with TestBackend.idleUntil until the views show the answer, then asserts texts, drawables and
 * visibility. Cases cover an ATM with full data (/atms/10), one with another status and no offers
 * or rates (/atms/11), a terminal (/terminals/20), and answers that arrive after the fragment is
 * removed or before it is shown.
 */
package com.valbevan.android.bakuatm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbevan.android.bakuatm.fragment.Information;
import com.valbevan.android.bakuatm.fragment.Offers;
import com.valbevan.android.bakuatm.fragment.Rates;
import com.valbevan.android.bakuatm.models.RatesModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        // Started before the host so the fragments' requests have a server to answer them.
        TestBackend.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private View show(Fragment fragment) {
        // commitNow adds the fragment synchronously, so getView is ready on return; each call
        // replaces the previous fragment in the same container.
        host.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int backgroundOf(View view, int id) {
        // Resource id the background drawable was made from, compared with circle_green or
        // circle_grey.
        return shadowOf(view.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void informationShowsTheAtmAndCallsItsPhone() throws Exception {
        View view = show(new Information("/atms/10"));
        // Waits until the phone text is filled, the sign that the answer has been applied.
        TestBackend.idleUntil(() -> text(view, R.id.info_phone).length() > 0);
        assertEquals("Alpha", text(view, R.id.info_bank_name));
        assertEquals("First street 1", text(view, R.id.info_bank_address));
        assertEquals(host.getString(R.string.status_working), text(view, R.id.info_status_text));
        // For this record the dollar and pound circles are green and the euro circle grey.
        assertEquals(R.drawable.circle_green, backgroundOf(view, R.id.info_currency_dollar));
        assertEquals(R.drawable.circle_green, backgroundOf(view, R.id.info_currency_pound));
        assertEquals(R.drawable.circle_grey, backgroundOf(view, R.id.info_currency_euro));

        // The call button opens the dialer on the number rather than calling, so an ACTION_DIAL
        // intent with a tel: uri is expected.
        view.findViewById(R.id.button_call).performClick();
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+994120000001", dial.getData().toString());
    }

    @Test
    public void anAnswerAfterTheInformationIsClosedOnlyFillsItsTexts() throws Exception {
        Information information = new Information("/atms/10");
        View view = show(information);
        // Removed before any answer can arrive; the answer must still land in the detached view
        // without failing.
        host.getSupportFragmentManager().beginTransaction().remove(information).commitNow();
        TestBackend.idleUntil(() -> text(view, R.id.info_phone).length() > 0);
        assertEquals("+994120000001", text(view, R.id.info_phone));
    }

    @Test
    public void anAnswerBeforeTheInformationIsShownLeavesItToTheResume() throws Exception {
        Information information = new Information("/atms/10");
        // A moment 500 ms ahead; idling past it lets the request, sent when the fragment was
        // constructed, be answered before any view exists.
        long answered = System.currentTimeMillis() + 500;
        TestBackend.idleUntil(() -> System.currentTimeMillis() > answered);
        // Shown only now, so the answer already received must be applied once the views exist.
        View view = show(information);
        TestBackend.idleUntil(() -> text(view, R.id.info_phone).length() > 0);
        assertEquals("Alpha", text(view, R.id.info_bank_name));
    }

    @Test
    public void terminalsAndOtherStatusesShowAsOutOfService() throws Exception {
        View terminal = show(new Information("/terminals/20"));
        TestBackend.idleUntil(() -> text(terminal, R.id.info_bank_name).length() > 0);
        assertEquals("PayCo", text(terminal, R.id.info_bank_name));
        assertEquals("Third street 3", text(terminal, R.id.info_bank_address));
        // A terminal has no phone, so the phone text stays empty.
        assertEquals("", text(terminal, R.id.info_phone));
        assertEquals(host.getString(R.string.status_out_of_service),
                text(terminal, R.id.info_status_text));

        // This ATM's status is not working, which shows the out-of-service text and the cross
        // image.
        View broken = show(new Information("/atms/11"));
        TestBackend.idleUntil(() -> text(broken, R.id.info_bank_name).length() > 0);
        assertEquals(host.getString(R.string.status_out_of_service),
                text(broken, R.id.info_status_text));
        assertEquals(R.drawable.atm_status_cross, shadowOf(((ImageView) broken
                .findViewById(R.id.info_status_image)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void offersPageThroughTheirOffersWithTheIndicator() throws Exception {
        View view = show(new Offers("/atms/10"));
        ViewPager pager = view.findViewById(R.id.pager_offers);
        // Waits for both offers, the first page view and its image decoded into a BitmapDrawable.
        TestBackend.idleUntil(() -> pager.getAdapter().getCount() == 2 && pager.getChildCount() > 0
                && ((ImageView) pager.getChildAt(0).findViewById(R.id.img_offers))
                        .getDrawable() instanceof BitmapDrawable);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Cashback", text(pager.getChildAt(0), R.id.offers_title));
        assertEquals("Five percent back.", text(pager.getChildAt(0), R.id.offers_des));
        assertTrue(((ImageView) pager.getChildAt(0).findViewById(R.id.img_offers))
                .getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, view.findViewById(R.id.no_offers_found).getVisibility());

        ViewGroup indicator = view.findViewById(R.id.offers_indicator);
        assertEquals(2, indicator.getChildCount());
        // Selecting page 1 must move the selected dot to index 1 through the indicator's page
        // listener.
        pager.setCurrentItem(1);
        assertEquals(R.drawable.dot_selected, shadowOf(((ImageView) indicator.getChildAt(1))
                .getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.dot_unselected, shadowOf(((ImageView) indicator.getChildAt(0))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anAtmWithoutOffersOrRatesSaysSo() throws Exception {
        View offers = show(new Offers("/atms/11"));
        // Replaces the Offers fragment in the same container; its view is still checked below,
        // after its answer lands.
        View rates = show(new Rates("/atms/11"));
        // Only the rates answer is awaited; the offers view is expected to be filled by then too.
        TestBackend.idleUntil(() -> rates.findViewById(R.id.no_rates_available).getVisibility()
                == View.VISIBLE);
        assertEquals(View.VISIBLE, rates.findViewById(R.id.no_rates_available).getVisibility());
        assertEquals(View.VISIBLE, offers.findViewById(R.id.no_offers_found).getVisibility());
        assertEquals(0, ((ViewPager) offers.findViewById(R.id.pager_offers)).getAdapter().getCount());
    }

    @Test
    public void ratesListEachRateWithItsAmounts() throws Exception {
        View view = show(new Rates("/atms/10"));
        ListView list = view.findViewById(R.id.rates_list);
        TestBackend.idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Rows keep the answer's order, with Visa first.
        RatesModel visa = (RatesModel) list.getAdapter().getItem(0);
        assertEquals("Visa", visa.getTitle());
        assertEquals("2% (min. 5 AZN, 3 USD*)", visa.getAmounts());
        assertEquals("1% (min. 1 USD, 2 EUR, 4 GBP*)",
                ((RatesModel) list.getAdapter().getItem(1)).getAmounts());
        assertEquals(View.GONE, view.findViewById(R.id.no_rates_available).getVisibility());
    }
}
