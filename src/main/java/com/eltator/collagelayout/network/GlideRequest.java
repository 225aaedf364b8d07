/*
 * Glide request builder that extends RequestBuilder and overrides every chainable option and load
 * method so that each returns GlideRequest, which keeps call chains on this type. Each override
 * only calls super and casts. The cast holds because RequestBuilder returns either this builder or
 * a clone of it, and a clone keeps GlideRequest as its runtime class. Instances come from
 * GlideRequests.as, or from the copying constructor when the target type changes, as in
 * getDownloadOnlyRequest.
 */
package com.eltator.collagelayout.network;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * Silences the unchecked warnings raised by the cast to GlideRequest<TranscodeType> in each
 * override.
 */
@SuppressWarnings({"unchecked", "checkResult"})
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

  // Copies another builder's model and options into a builder that produces transcodeClass;
  // getDownloadOnlyRequest uses it to switch to File.
  GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  // Creates a fresh builder tied to a RequestManager; it is package-private, so GlideRequests.as
  // is what creates it.
  GlideRequest( Glide glide,  RequestManager requestManager,  Class<TranscodeType> transcodeClass,  Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @NonNull
  @Override
  protected GlideRequest<File> getDownloadOnlyRequest() {
    // Builds a File-typed copy of this request with Glide's download-only options, for when the
    // data is wanted as a cached file rather than a decoded image.
    return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
    // Appends this listener to the existing ones, whereas listener replaces them.
    return (GlideRequest<TranscodeType>) super.addListener(listener);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
    // Merges the given options into this builder, and values set in requestOptions win over the
    // ones already here.
    return (GlideRequest<TranscodeType>) super.apply(requestOptions);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> centerCrop() {
    // Scales the image to fill the target and crops the overflow: a 400x200 image for a 100x100
    // target scales by 0.5 to 200x100, then keeps the middle 100x100.
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> centerInside() {
    // Only scales down, keeping the whole image inside the target; an image already smaller than
    // the target keeps its size.
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> circleCrop() {
    // Center-crops the image, then masks the result to a circle.
    return (GlideRequest<TranscodeType>) super.circleCrop();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> clone() {
    // Changes made on the copy leave this builder untouched.
    return (GlideRequest<TranscodeType>) super.clone();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> decode( Class<?> class1) {
    // Sets the class the resource is decoded into before it is transcoded to TranscodeType.
    return (GlideRequest<TranscodeType>) super.decode(class1);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> disallowHardwareConfig() {
    // Stops decoding into hardware bitmaps, whose pixels cannot be read in software.
    return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> diskCacheStrategy( DiskCacheStrategy diskCacheStrategy) {
    // Chooses whether source data, transformed resources, both or neither go to the disk cache.
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> dontAnimate() {
    // Decodes animated sources such as GIFs as a static image.
    return (GlideRequest<TranscodeType>) super.dontAnimate();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> dontTransform() {
    // Removes all transformations, including any added earlier in the chain.
    return (GlideRequest<TranscodeType>) super.dontTransform();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> downsample( DownsampleStrategy downsampleStrategy) {
    // Picks how the image is scaled down while decoding to match the target size.
    return (GlideRequest<TranscodeType>) super.downsample(downsampleStrategy);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> encodeFormat( Bitmap.CompressFormat format) {
    // Compression format for the bitmaps Glide writes to its disk cache.
    return (GlideRequest<TranscodeType>) super.encodeFormat(format);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> encodeQuality( int quality) {
    // Compression quality for those writes, from 0 to 100; lossless formats such as PNG ignore it.
    return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> errorBuilder) {
    // Runs the given request in place of this one when this one fails.
    return (GlideRequest<TranscodeType>) super.error(errorBuilder);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> error(int i) {
    // Resource id of the drawable shown when the load fails.
    return (GlideRequest<TranscodeType>) super.error(i);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> error(@Nullable Drawable i) {
    return (GlideRequest<TranscodeType>) super.error(i);
  }

  // Shown when the model is null, and no load is tried; if no fallback is set, the error drawable
  // is used instead, then the placeholder.
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> fallback(int i) {
    return (GlideRequest<TranscodeType>) super.fallback(i);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> fallback(@Nullable Drawable i) {
    return (GlideRequest<TranscodeType>) super.fallback(i);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> fitCenter() {
    return (GlideRequest<TranscodeType>) super.fitCenter();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> format( DecodeFormat format) {
    return (GlideRequest<TranscodeType>) super.format(format);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> frame( long frameTimeMicros) {
    // Time in microseconds of the video frame to decode, so 2000000 picks the frame at two
    // seconds.
    return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
    // Replaces every listener on this builder with this one, and null clears them.
    return (GlideRequest<TranscodeType>) super.listener(requestListener);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
    // Bitmap and Drawable models are already in memory, so Glide skips the disk cache for them.
    return (GlideRequest<TranscodeType>) super.load(bitmap);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.load(drawable);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(@Nullable String string) {
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(@Nullable File file) {
    return (GlideRequest<TranscodeType>) super.load(file);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Integer integer) {
    return (GlideRequest<TranscodeType>) super.load(integer);
  }

  @Deprecated
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable URL url) {
    return (GlideRequest<TranscodeType>) super.load(url);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
    return (GlideRequest<TranscodeType>) super.load(uri);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
    // Byte arrays skip the disk cache unless a strategy was set, and skip the memory cache unless
    // that was set too.
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load( Object model) {
    // Catch-all model, which needs a registered ModelLoader for its class or the load fails.
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> onlyRetrieveFromCache( boolean onlyRetrieveFromCache) {
    // When true, fails instead of fetching from the source if no cache holds the resource.
    return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalCenterCrop() {
    // Optional variants apply the transformation only to resource types Glide can transform and
    // skip the rest, where the non-optional forms fail.
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalCenterInside() {
    return (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalCircleCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalFitCenter() {
    return (GlideRequest<TranscodeType>) super.optionalFitCenter();
  }

  @NonNull
  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> optionalTransform( Class<Y> class1,  Transformation<Y> vTransformation) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(class1, vTransformation);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalTransform( Transformation<Bitmap> vTransformation) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(vTransformation);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> override(int i) {
    // Sets a square target, so 300 loads at 300x300 pixels whatever the view's size.
    return (GlideRequest<TranscodeType>) super.override(i);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> override(int i, int i1) {
    // Target width and height in pixels, used instead of the view's size.
    return (GlideRequest<TranscodeType>) super.override(i, i1);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> placeholder(int i) {
    // Shown while the load runs.
    return (GlideRequest<TranscodeType>) super.placeholder(i);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> placeholder(@Nullable Drawable i) {
    return (GlideRequest<TranscodeType>) super.placeholder(i);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> priority( Priority priority) {
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  @NonNull
  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> set( Option<Y> option,  Y y) {
    // Sets one typed decode or encode option by its key.
    return (GlideRequest<TranscodeType>) super.set(option, y);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> signature( Key key) {
    // Extra part of the cache key, so a new signature for the same model misses the old cached
    // entries.
    return (GlideRequest<TranscodeType>) super.signature(key);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> sizeMultiplier( float v) {
    // Scales the target size within 0 to 1, so 0.5 with a 200x100 target loads at 100x50.
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(v);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> skipMemoryCache( boolean skipMemoryCache) {
    // When true, the in-memory cache is neither read nor written.
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> theme( Resources.Theme theme) {
    return (GlideRequest<TranscodeType>) super.theme(theme);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> thumbnail(float i) {
    // Also loads the model at this fraction of the target size as a quick preview, so 0.25 of 400
    // px gives 100 px.
    return (GlideRequest<TranscodeType>) super.thumbnail(i);
  }

  @NonNull
  @CheckResult
  @SafeVarargs
  @Override
  public final GlideRequest<TranscodeType> thumbnail( RequestBuilder<TranscodeType>... requestBuilder) {
    // Adds several preview requests that are shown until the main request finishes.
    return (GlideRequest<TranscodeType>) super.thumbnail(requestBuilder);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
    // A single preview request, and null removes any thumbnail.
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> timeout( int timeout) {
    // Timeout in milliseconds for HTTP loads.
    return (GlideRequest<TranscodeType>) super.timeout(timeout);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transform( Transformation<Bitmap> vTransformation) {
    // Replaces any earlier transformations with this one.
    return (GlideRequest<TranscodeType>) super.transform(vTransformation);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transform( Transformation<Bitmap>... vTransformation) {
    // Applies several transformations in the given order, for example center-crop first and then a
    // rounded-corner transformation.
    return (GlideRequest<TranscodeType>) super.transform(vTransformation);
  }

  @NonNull
  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> transform( Class<Y> class1,  Transformation<Y> vTransformation) {
    // Marks the transformation as required, so a resource whose class has no transformation fails
    // the load, unlike optionalTransform.
    return (GlideRequest<TranscodeType>) super.transform(class1, vTransformation);
  }

  @Deprecated
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transforms( Transformation<Bitmap>... vTransformation) {
    // Deprecated alias of the varargs transform.
    return (GlideRequest<TranscodeType>) super.transforms(vTransformation);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transition( TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    // Animation used when the resource is set on its target.
    return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> useAnimationPool( boolean useAnimationPool) {
    return (GlideRequest<TranscodeType>) super.useAnimationPool(useAnimationPool);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool( boolean useUnlimitedSourceGeneratorsPool) {
    // Lets the load use a source executor that has no thread limit.
    return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
  }
}
