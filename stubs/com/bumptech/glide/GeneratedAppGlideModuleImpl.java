// Stand-in for the class Glide's annotation processor would generate (the processor is not run:
// it would regenerate the GlideRequests/GlideRequest the tree already holds). Glide loads it by
// name and builds every request manager through its factory, so Glide.with(...) hands out the
// app's GlideRequests.
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.eltator.collagelayout.network.GlideRequests;

import java.util.Collections;
import java.util.Set;

final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequests::new;
    }
}
