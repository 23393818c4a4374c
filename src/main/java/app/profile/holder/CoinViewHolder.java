/*
 * Holds the coinTitleView and coinView text views of an item view, found by id once at
 * construction so binding code can set them without repeated lookups.
 */
package app.profile.holder;

import app.base.core.ViewClickBinder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaldaria.android.faceai.R;

public class CoinViewHolder extends ViewClickBinder {


    public TextView coinTitleView;
    public TextView coinView;

    public CoinViewHolder(@NonNull View itemView) {
        super(itemView);
        coinTitleView = itemView.findViewById(R.id.coinTitleView);
        coinView = itemView.findViewById(R.id.coinView);
    }
}
