package com.mivorio.dev623844.app697370;

import android.app.Activity;

/** The category a screen was started for, from its intent's "category_id"; -1 where none. */
final class CategoryResolver {
    static int resolve(Activity activity) {
        // Also -1 when the extra is absent or not an int.
        return activity.getIntent().getIntExtra("category_id", -1);
    }
}
