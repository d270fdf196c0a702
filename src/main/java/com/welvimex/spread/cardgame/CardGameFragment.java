/*
 * Runs one round at a time: a tap on a card flips it, and resolvePick settles the bet against the
 * deck's winning value. showResult then waits for the reveal flips to finish, highlights the
 * cards, saves experience and balance, and unlocks the start and bet buttons. Pressing start flips
 * every visible face back and restores the plain faces. After 700 ms it wobbles cards two to five,
 * and the end of each wobble deals a fresh deck and rebuilds the controls. Balance is read from
 * UserPrefs once in onCreateView and then kept in memory, while experience is reread on each pick.
 */
package com.welvimex.spread.cardgame;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.habit.spread.R;
import com.welvimex.spread.activity.MainActivity;
import com.welvimex.spread.util.CardDeck;
import com.welvimex.spread.util.FlipAnimation;
import com.welvimex.spread.util.ToastThrottle;
import com.welvimex.spread.util.UserPrefs;

import java.util.ArrayList;

/**
 * Card-picking screen: five face-down cards, one pick per round, with bet, balance and experience
 * kept in UserPrefs. Round state lives in the canPick, canStart and animating flags, which gate
 * every input handler.
 */
public class CardGameFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, Animation.AnimationListener {


    public static final String TAG = CardGameFragment.class.getSimpleName();
    private ImageView cardFace1;
    private ImageView cardFace2;
    private ImageView cardFace3;
    private ImageView cardFace4;
    private ImageView cardFace5;
    private ImageView cardBack1;
    private ImageView cardBack2;
    private ImageView cardBack3;
    private ImageView cardBack4;
    private ImageView cardBack5;
    private FrameLayout cardContainer1;
    private FrameLayout cardContainer2;
    private FrameLayout cardContainer3;
    private FrameLayout cardContainer4;
    private FrameLayout cardContainer5;
    private TextView titleText;
    private TextView betText;
    private TextView winText;
    private ImageButton increaseBetButton;
    private ImageButton reduceBetButton;
    private ImageButton startButton;
    private Typeface typeface;
    private MainActivity mainActivity;
    private AppCompatDialog loseDialog;
    /**
     * Used by the long-press repeat; each BetRepeater posts a new one here every 100 ms while a
     * bet flag is set.
     */
    private Handler handler = new Handler();
    private CardDeck deck;
    /**
     * Card values by position, index 0 for card 1; highlightCards and resetCardFaces compare them
     * with pickedValue and winningValue.
     */
    private ArrayList<Integer> cardValues;
    private UserPrefs wallet;
    /**
     * Face views in position order, matching cardValues index for index; rebuilt on every deal.
     */
    private ArrayList<ImageView> cardFaces = new ArrayList<>();

    private int pickedValue;
    private int winningValue;

    /**
     * Changes in steps of 10 and is never taken below 10 by decreaseBet; initControls lowers it to
     * the coin count when there are fewer coins.
     */
    private int bet = 10;
    private int experience = 0;
    /**
     * Default only; onCreateView replaces it with the stored coins, and later rounds change this
     * in-memory copy until showResult saves it.
     */
    private int balance = 1000;

    private View rootView;
    /**
     * Accumulated start offset for reveal flips; it is reset to 0 only in initCards, so it also
     * lengthens the showResult wait.
     */
    private int flipDelay = 0;
    private int flipDelayStep = 400;

    /**
     * Set by the start of any animation that has this listener and cleared by any end; onClick
     * drops every tap while it is true.
     */
    private boolean animating = false;
    /**
     * Becomes true once a result is shown; it enables start, the bet buttons and the long-press
     * repeat, and finishRound clears it again.
     */
    private boolean canStart = false;
    /**
     * Cleared by resolvePick so that only one card is picked per round; finishRound sets it again.
     */
    private boolean canPick = true;
    private boolean increasingBet = false;
    private boolean reducingBet = false;

    /**
     * Attaches an empty arguments Bundle; onCreate reads nothing from it.
     */
    public static CardGameFragment newInstance() {
        CardGameFragment fragment = new CardGameFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public CardGameFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_game, container, false);

        mainActivity = ((MainActivity) getActivity());

        // One dialog object per view, reused by every showLoseDialog call.
        loseDialog = new AppCompatDialog(mainActivity);
        wallet = new UserPrefs(getActivity());
        // Balance is read only here; after that resolvePick changes the field and showResult
        // writes it back.
        balance = wallet.getCoins();
        initCards();
        initControls();

        return rootView;
    }


    private void initCards() {

        // Reset so that the first reveal of a new deal starts at 400 ms and a win shows its result
        // after 700 ms.
        flipDelay = 0;
        // A new deck for each deal supplies the values of the five positions and the winning
        // value.
        deck = new CardDeck();
        cardValues = deck.getCurrentValues();
        winningValue = deck.getWinningCardValue();

        cardContainer1 = rootView.findViewById(R.id.card_1_container);
        cardContainer2 = rootView.findViewById(R.id.card_2_container);
        cardContainer3 = rootView.findViewById(R.id.card_3_container);
        cardContainer4 = rootView.findViewById(R.id.card_4_container);
        cardContainer5 = rootView.findViewById(R.id.card_5_container);

        cardContainer1.setOnClickListener(this);
        cardContainer2.setOnClickListener(this);
        cardContainer3.setOnClickListener(this);
        cardContainer4.setOnClickListener(this);
        cardContainer5.setOnClickListener(this);

        cardBack1 = rootView.findViewById(R.id.card_1_back);
        cardFace1 = rootView.findViewById(R.id.card_1_face);
        cardFace1.setBackgroundResource(CardDeck.getCardFaceResource(cardValues.get(0)));

        cardBack2 = rootView.findViewById(R.id.card_2_back);
        cardFace2 = rootView.findViewById(R.id.card_2_face);
        cardFace2.setBackgroundResource(CardDeck.getCardFaceResource(cardValues.get(1)));

        cardBack3 = rootView.findViewById(R.id.card_3_back);
        cardFace3 = rootView.findViewById(R.id.card_3_face);
        cardFace3.setBackgroundResource(CardDeck.getCardFaceResource(cardValues.get(2)));

        cardBack4 = rootView.findViewById(R.id.card_4_back);
        cardFace4 = rootView.findViewById(R.id.card_4_face);
        cardFace4.setBackgroundResource(CardDeck.getCardFaceResource(cardValues.get(3)));

        cardBack5 = rootView.findViewById(R.id.card_5_back);
        cardFace5 = rootView.findViewById(R.id.card_5_face);
        cardFace5.setBackgroundResource(CardDeck.getCardFaceResource(cardValues.get(4)));

        // Cleared first because initCards runs again after every wobble; without it the list would
        // grow by five per deal, while highlightCards reads only indexes 0 to 4.
        cardFaces.clear();
        cardFaces.add(cardFace1);
        cardFaces.add(cardFace2);
        cardFaces.add(cardFace3);
        cardFaces.add(cardFace4);
        cardFaces.add(cardFace5);

    }

    private void initControls() {
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "TTRounds-Black.otf");

        winText = rootView.findViewById(R.id.tv_win_count);
        betText = rootView.findViewById(R.id.tv_bet);
        titleText = rootView.findViewById(R.id.tv_card_choose_title);

        winText.setTypeface(typeface);
        betText.setTypeface(typeface);
        titleText.setTypeface(typeface);

        titleText.setText("Select a card " + CardDeck.getCardName(deck.getWinningCardValue()));
        // Caps the bet at the stored coins: with 5 coins the bet becomes 5, and increaseBet then
        // refuses because it needs at least 10.
        if (wallet.getCoins() < bet) {
            bet = wallet.getCoins();
        }
        betText.setText("BET\n" + String.valueOf(bet));
        winText.setText("");

        increaseBetButton = rootView.findViewById(R.id.btn_increase_bet);
        reduceBetButton = rootView.findViewById(R.id.btn_reduce_bet);
        startButton = rootView.findViewById(R.id.btn_start);

        reduceBetButton.setOnClickListener(this);
        increaseBetButton.setOnClickListener(this);
        startButton.setOnClickListener(this);

        // A long press starts the repeat and the touch listener stops it on release, so each bet
        // button needs both listeners.
        increaseBetButton.setOnLongClickListener(this);
        reduceBetButton.setOnLongClickListener(this);

        increaseBetButton.setOnTouchListener(this);
        reduceBetButton.setOnTouchListener(this);
    }


    @Override
    public void onClick(View v) {
        if (animating) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_reduce_bet:
                // Bets change only between rounds, that is, after a result is shown and before
                // start is pressed.
                if (!canStart) {
                    ToastThrottle.showThrottled(getActivity(), getString(R.string.toast_cant_make_bet));
                } else {
                    decreaseBet();
                }
                break;
            case R.id.btn_increase_bet:

                if (!canStart) {
                    ToastThrottle.showThrottled(getActivity(), getString(R.string.toast_cant_make_bet));
                } else {
                    increaseBet();
                }

                break;
            case R.id.btn_start:
                if (!canStart) {
                    ToastThrottle.showThrottled(getActivity(), getString(R.string.toast_cant_shuffle));
                } else {
                    startRound();
                }
                break;
            case R.id.card_1_container:
                onCardClicked(1);
                break;
            case R.id.card_2_container:
                onCardClicked(2);
                break;
            case R.id.card_3_container:
                onCardClicked(3);
                break;
            case R.id.card_4_container:
                onCardClicked(4);
                break;
            case R.id.card_5_container:
                onCardClicked(5);
                break;
        }
    }

    private void startRound() {
        flipFacesDown();
    }

    private void onCardClicked(int cardNumber) {

        // After the first pick canPick stays false until finishRound, so further taps on cards do
        // nothing.
        if (canPick) {
            switch (cardNumber) {
                case 1:
                    flipCard(cardContainer1, cardFace1, cardBack1);
                    break;
                case 2:
                    flipCard(cardContainer2, cardFace2, cardBack2);
                    break;
                case 3:
                    flipCard(cardContainer3, cardFace3, cardBack3);
                    break;
                case 4:
                    flipCard(cardContainer4, cardFace4, cardBack4);
                    break;
                case 5:
                    flipCard(cardContainer5, cardFace5, cardBack5);
                    break;
            }
            // The pick is settled at once, while the flip animation is still running.
            resolvePick(cardNumber);
        }
    }

    /**
     * The same argument order turns a card either way, because the animation is reversed when
     * hideView is already GONE.
     */
    private void flipCard(View container, View showView, View hideView) {

        FlipAnimation flipAnimation = new FlipAnimation(hideView, showView);
        flipAnimation.setAnimationListener(this);
        if (hideView.getVisibility() == View.GONE) {
            flipAnimation.reverse();

        }
        container.startAnimation(flipAnimation);

    }

    /**
     * Works like flipCard but waits startDelay milliseconds before starting, which staggers the
     * reveal.
     */
    private void flipCardDelayed(View container, View showView, View hideView, int startDelay) {

        FlipAnimation flipAnimation = new FlipAnimation(hideView, showView);
        flipAnimation.setAnimationListener(this);

        flipAnimation.setStartOffset(startDelay);
        if (hideView.getVisibility() == View.GONE) {
            flipAnimation.reverse();

        }
        container.startAnimation(flipAnimation);

    }


    /**
     * Only cards whose face is visible are flipped, and finishRound is called at once rather than
     * when the flips end.
     */
    private void flipFacesDown() {

        if (cardFace1.getVisibility() == View.VISIBLE) {
            flipCard(cardContainer1, cardFace1, cardBack1);
        }
        if (cardFace2.getVisibility() == View.VISIBLE) {
            flipCard(cardContainer2, cardFace2, cardBack2);
        }
        if (cardFace3.getVisibility() == View.VISIBLE) {
            flipCard(cardContainer3, cardFace3, cardBack3);
        }
        if (cardFace4.getVisibility() == View.VISIBLE) {
            flipCard(cardContainer4, cardFace4, cardBack4);
        }
        if (cardFace5.getVisibility() == View.VISIBLE) {
            flipCard(cardContainer5, cardFace5, cardBack5);
        }
        finishRound();
    }

    /**
     * Each hidden face adds 400 ms, so four hidden cards start flipping at 400, 800, 1200 and 1600
     * ms, leaving flipDelay at 1600.
     */
    private void revealHiddenCards() {
        if (cardFace1.getVisibility() == View.GONE) {
            flipDelay += flipDelayStep;

            flipCardDelayed(cardContainer1, cardFace1, cardBack1, flipDelay);
        }
        if (cardFace2.getVisibility() == View.GONE) {
            flipDelay += flipDelayStep;

            flipCardDelayed(cardContainer2, cardFace2, cardBack2, flipDelay);
        }
        if (cardFace3.getVisibility() == View.GONE) {
            flipDelay += flipDelayStep;

            flipCardDelayed(cardContainer3, cardFace3, cardBack3, flipDelay);
        }
        if (cardFace4.getVisibility() == View.GONE) {
            flipDelay += flipDelayStep;

            flipCardDelayed(cardContainer4, cardFace4, cardBack4, flipDelay);
        }
        if (cardFace5.getVisibility() == View.GONE) {
            flipDelay += flipDelayStep;

            flipCardDelayed(cardContainer5, cardFace5, cardBack5, flipDelay);
        }

        // Called after the delays have been summed, so in the four-card case showResult waits 1600
        // + 400 + 300 = 2300 ms, past the last reveal.
        showResult(false);
    }

    /**
     * Chooses faces by value, not position: every position holding the winning value gets the true
     * highlight, a picked losing value gets the false one, and the rest are left alone.
     */
    private void highlightCards() {
        for (int i = 0; i < 5; i++) {
            int currValue = cardValues.get(i);
            ImageView currFace = cardFaces.get(i);
            if ((winningValue == pickedValue) && (winningValue == currValue)) {
                currFace.setBackgroundResource(CardDeck.getHighlightedFaceResource(currValue, true));
            } else if ((winningValue == currValue) && (pickedValue != currValue)) {
                currFace.setBackgroundResource(CardDeck.getHighlightedFaceResource(currValue, true));
            } else if ((winningValue != currValue) && (pickedValue == currValue)) {
                currFace.setBackgroundResource(CardDeck.getHighlightedFaceResource(currValue, false));
            }
        }
        // A balance of zero or below ends the game here. The dialog's cancel hands control to
        // MainActivity.resetUserData.
        if (balance <= 0) {
            showLoseDialog();
        }
    }

    /**
     * Uses the same selection as highlightCards but sets the plain face resource, so the cards
     * that were highlighted are the ones undone.
     */
    private void resetCardFaces() {
        for (int i = 0; i < 5; i++) {
            int currValue = cardValues.get(i);
            ImageView currFace = cardFaces.get(i);
            if ((winningValue == pickedValue) && (winningValue == currValue)) {
                currFace.setBackgroundResource(CardDeck.getCardFaceResource(currValue));
            } else if ((winningValue == currValue) && (pickedValue != currValue)) {
                currFace.setBackgroundResource(CardDeck.getCardFaceResource(currValue));
            } else if ((winningValue != currValue) && (pickedValue == currValue)) {
                currFace.setBackgroundResource(CardDeck.getCardFaceResource(currValue));
            }
        }
        // The balance is checked here too, so the lose dialog also opens when start is pressed
        // with no balance left.
        if (balance <= 0) {
            showLoseDialog();
        }
    }

    private void decreaseBet() {

        // The floor is 10: a bet of 20 goes to 10, and at 10 a toast is shown instead.
        if (bet > 10) {
            bet = bet - 10;
            betText.setText("BET\n" + String.valueOf(bet));
        } else {
            ToastThrottle.showThrottled(getActivity(), "You can`t reduce bet");
        }
    }

    private void increaseBet() {
        // The limit is checked before adding, so with a balance of 995 a bet of 990 becomes 1000;
        // a bet below 10 cannot grow.
        if (bet < balance && bet >= 10) {
            bet = bet + 10;
            betText.setText("BET\n" + String.valueOf(bet));
        } else {
            ToastThrottle.showThrottled(getActivity(), "You can`t increase bet");
        }
    }

    /**
     * pickedNumber counts from 1 and maps to cardValues index pickedNumber - 1.
     */
    private void resolvePick(int pickedNumber) {
        canPick = false;
        pickedValue = cardValues.get(pickedNumber - 1);
        // Experience is reread from UserPrefs on each pick, unlike balance, which stays in the
        // field.
        experience = wallet.getExperience();
        if (deck.isWinningCard(pickedValue)) {
            // A win pays even money, so a bet of 10 adds 10 to the balance.
            balance = balance + bet;
            // A win adds 2.5 times the bet to experience using integer division. A bet of 10 adds
            // 25, and a bet of 15 adds 37.
            experience = experience + bet * 25 / 10;
            // A win reveals no other card; flipDelay is still 0 from initCards, so the result
            // shows after 700 ms.
            showResult(true);
        } else {
            // The balance can reach zero or below here, and highlightCards then opens the lose
            // dialog.
            balance = balance - bet;
            // A loss still adds a flat 5 to experience, whatever the bet.
            experience = experience + 5;
            revealHiddenCards();
        }
    }

    private void showResult(final boolean win) {
        // Posted to a Handler on the main thread; the guard below skips the update if the fragment
        // has been detached in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }

                highlightCards();

                if (win) {
                    titleText.setText("You are WIN");
                    winText.setText("WIN\n" + bet);
                } else {
                    titleText.setText("You are LOOSE");
                    winText.setText("LOOSE\n" + bet);
                }
                // Experience and balance are saved together at the end of each round, before
                // MainActivity.refreshUserData is called.
                wallet.saveUserData(experience, balance);
                ((MainActivity) getActivity()).refreshUserData();
                canStart = true;
            }
        }, flipDelay + flipDelayStep + 300);
    }

    /**
     * Plain faces are restored at once, while picking reopens and the cards wobble 700 ms later.
     */
    private void finishRound() {
        resetCardFaces();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                canPick = true;
                canStart = false;
                wobbleCards();
            }
        }, 700);
    }

    /**
     * Only containers 2 to 5 wobble. Each animation plays once and then reverses once, and its
     * REVERSE mode is how onAnimationEnd recognises it.
     */
    private void wobbleCards() {
        Animation wobble1 = AnimationUtils.loadAnimation(getActivity(), R.anim.translation_card2);
        Animation wobble2 = AnimationUtils.loadAnimation(getActivity(), R.anim.translation_card3);
        Animation wobble3 = AnimationUtils.loadAnimation(getActivity(), R.anim.translation_card4);
        Animation wobble4 = AnimationUtils.loadAnimation(getActivity(), R.anim.translation_card5);

        wobble1.setAnimationListener(this);
        wobble2.setAnimationListener(this);
        wobble3.setAnimationListener(this);
        wobble4.setAnimationListener(this);
        wobble1.setRepeatMode(Animation.REVERSE);
        wobble1.setRepeatCount(1);

        wobble2.setRepeatMode(Animation.REVERSE);
        wobble2.setRepeatCount(1);

        wobble3.setRepeatMode(Animation.REVERSE);
        wobble3.setRepeatCount(1);

        wobble4.setRepeatMode(Animation.REVERSE);
        wobble4.setRepeatCount(1);

        cardContainer2.startAnimation(wobble1);
        cardContainer3.startAnimation(wobble2);
        cardContainer4.startAnimation(wobble3);
        cardContainer5.startAnimation(wobble4);
    }

    @Override
    public void onAnimationStart(Animation a) {
        animating = true;
    }

    @Override
    public void onAnimationEnd(Animation a) {
        // Only the wobble animations use REVERSE; when they end a new deal is set up
        if (a.getRepeatMode() == Animation.REVERSE) {
            // Runs once for each of the four wobbles, so the deck is dealt and the controls
            // rebuilt four times, and the last deal is the one shown.
            initCards();

            initControls();
        }

        animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation a) {

    }

    @Override
    public boolean onLongClick(View v) {
        // Does not repeat until a result is shown, the same canStart rule that applies to single
        // taps.
        if (!canStart) {
            return false;
        }
        switch (v.getId()) {
            case R.id.btn_increase_bet:
                increasingBet = true;
                handler.post(new BetRepeater());
                break;
            case R.id.btn_reduce_bet:
                reducingBet = true;
                handler.post(new BetRepeater());
                break;
        }

        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d(TAG, "onTouch: event: " + event.getAction());
        // Release or cancel stops BetRepeater by clearing the flag it checks.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (increasingBet) {
                increasingBet = false;
            } else if (reducingBet) {
                reducingBet = false;
            }
        }
        // Returning false lets the button still handle the touch, so its click and long-click
        // listeners keep working.
        return false;
    }


    /**
     * Each run makes one bet step and schedules a fresh repeater 100 ms later, about 10 steps or
     * 100 coins per second; it stops by not rescheduling once both flags are false.
     */
    class BetRepeater implements Runnable {
        public void run() {
            if (increasingBet) {
                increaseBet();
                handler.postDelayed(new BetRepeater(), 100);
            } else if (reducingBet) {
                decreaseBet();
                handler.postDelayed(new BetRepeater(), 100);
            }

        }
    }


    /**
     * Builds the dialog content on each call, reusing the loseDialog object from onCreateView.
     */
    public void showLoseDialog() {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_loose, null);
        TextView tv_message = layout.findViewById(R.id.tvDialogText);
        tv_message.setTypeface(typeface);
        loseDialog.setTitle("");
        loseDialog.setContentView(layout);

        // A transparent window background leaves only the inflated layout visible.
        loseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Only cancelling the dialog triggers resetUserData; a plain dismiss does not.
        loseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mainActivity.resetUserData();
            }
        });

        loseDialog.show();
    }
}
