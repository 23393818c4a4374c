package app.widget.recycler.snap;

import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * Settles a scrolled or flung list with the item nearest the centre in the centre.
 */
public class CenterSnapHelper extends LinearSnapHelper {
}
