/*
 * Shows the game menu with four tiles that share one click listener. Only the cards tile opens a
 * game, by asking MainActivity to show a new CardGameFragment, and the other three show a
 * throttled not-unlocked toast.
 */
package com.welvimex.spread.cardgame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.habit.spread.R;
import com.welvimex.spread.activity.MainActivity;
import com.welvimex.spread.util.ToastThrottle;

public class MainMenuFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout playCardsLayout;
    private RelativeLayout playRouletteLayout;
    private RelativeLayout playPokerLayout;
    private RelativeLayout playSlotsLayout;

    /**
     * Attaches an empty arguments Bundle, which onCreate checks but does not read.
     */
    public static MainMenuFragment newInstance() {
        MainMenuFragment fragment = new MainMenuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MainMenuFragment() {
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
        View rootView = inflater.inflate(R.layout.fragment_main_menu, container, false);

        playCardsLayout = rootView.findViewById(R.id.layout_play_cards);
        playRouletteLayout = rootView.findViewById(R.id.layout_play_roulette);
        playPokerLayout = rootView.findViewById(R.id.layout_play_poker);
        playSlotsLayout = rootView.findViewById(R.id.layout_play_slots);

        playCardsLayout.setOnClickListener(this);
        playRouletteLayout.setOnClickListener(this);
        playPokerLayout.setOnClickListener(this);
        playSlotsLayout.setOnClickListener(this);


        return rootView;
    }

    @Override
    public void onClick(View v) {

        // Any view other than the cards tile falls to the else branch, so a new tile wired to this
        // listener shows the locked toast until it gets its own case.
        if (v.getId() == R.id.layout_play_cards) {
            ((MainActivity) getActivity()).showFragment(CardGameFragment.newInstance());
        } else {
            ToastThrottle.showThrottled(getActivity(), getString(R.string.toast_level_not_unlocked));
        }

    }
}
