package app.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.exit.DrawableRes;

/** A slider card: its view is built by createView; bindIcon shows its image and hands taps to its listener. */
public abstract class CardItem extends d.h.a.a.h.a {
    public CardItem(Context context) {
        super(context);
    }

    public void bindIcon(View card, ImageView icon) {
        Glide.with(getContext()).load(imageUrl).placeholder(DrawableRes.lib_exit_app_default_icon).into(icon);
        card.setOnClickListener(v -> {
            if (clickListener != null) clickListener.a(this);
        });
    }
}
