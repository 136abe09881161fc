package com.quavivik.intents;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Intent helpers compiled from inline functions with a reified type parameter;
 * Context.class stands where the reified T is substituted at each call site.
 */
@Metadata(
   k = 2,
   mv = {1, 1, 1},
   bv = {1, 0, 0},
   d1 = {"\u00004\n\0\n\u0002\u0010\b\n\u0002\u0010\0\n\0\n\u0002\u0010\u0015\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u001a \u0010\0\u001a\u00020\u0001*\u0004\u0018\u00010\u00022\u0006\u0010\u0003\u001a\u00020\u00012\n\u0010\0\u001a\u00020\u0004\"\u00020\u0001\u001a\u0019\u0010\u0005\u001a\u00020\u0006\"\n\b\0\u0010\u0007\u0018\u0001*\u00020\b*\u00020\bH\u0086\b\u001a!\u0010\u0005\u001a\u00020\u0006\"\n\b\0\u0010\u0007\u0018\u0001*\u00020\b*\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0086\b\u001a)\u0010\u0005\u001a\u00020\u0006\"\n\b\0\u0010\u0007\u0018\u0001*\u00020\b*\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\0\u001a\u00020\u0001H\u0086\b\u001a!\u0010\u0005\u001a\u00020\u0006\"\n\b\0\u0010\u0007\u0018\u0001*\u00020\b*\u00020\b2\u0006\u0010\0\u001a\u00020\u0001H\u0086\b\u001a\u0019\u0010\u000b\u001a\u00020\f\"\n\b\0\u0010\u0007\u0018\u0001*\u00020\r*\u00020\rH\u0086\b\u001a!\u0010\u000b\u001a\u00020\f\"\n\b\0\u0010\u0007\u0018\u0001*\u00020\r*\u00020\r2\u0006\u0010\t\u001a\u00020\nH\u0086\b\u001a)\u0010\u000b\u001a\u00020\f\"\n\b\0\u0010\u0007\u0018\u0001*\u00020\r*\u00020\r2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\0\u001a\u00020\u0001H\u0086\b\u001a!\u0010\u000b\u001a\u00020\f\"\n\b\0\u0010\u0007\u0018\u0001*\u00020\r*\u00020\r2\u0006\u0010\0\u001a\u00020\u0001H\u0086\b\u001a\u0019\u0010\u000b\u001a\u00020\f\"\n\b\0\u0010\u0007\u0018\u0001*\u00020\r*\u00020\u000eH\u0086\b\u001a!\u0010\u000b\u001a\u00020\f\"\n\b\0\u0010\u0007\u0018\u0001*\u00020\r*\u00020\u000e2\u0006\u0010\t\u001a\u00020\nH\u0086\b\u001a)\u0010\u000b\u001a\u00020\f\"\n\b\0\u0010\u0007\u0018\u0001*\u00020\r*\u00020\u000e2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\0\u001a\u00020\u0001H\u0086\b\u001a!\u0010\u000b\u001a\u00020\f\"\n\b\0\u0010\u0007\u0018\u0001*\u00020\r*\u00020\u000e2\u0006\u0010\0\u001a\u00020\u0001H\u0086\b\u001a\u0019\u0010\u000b\u001a\u00020\f\"\n\b\0\u0010\u0007\u0018\u0001*\u00020\u000e*\u00020\bH\u0086\b\u001a!\u0010\u000b\u001a\u00020\f\"\n\b\0\u0010\u0007\u0018\u0001*\u00020\u000e*\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0086\b\u001a)\u0010\u000b\u001a\u00020\f\"\n\b\0\u0010\u0007\u0018\u0001*\u00020\u000e*\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\0\u001a\u00020\u0001H\u0086\b\u001a!\u0010\u000b\u001a\u00020\f\"\n\b\0\u0010\u0007\u0018\u0001*\u00020\u000e*\u00020\b2\u0006\u0010\0\u001a\u00020\u0001H\u0086\b\u001a)\u0010\u000f\u001a\u00020\f\"\n\b\0\u0010\u0007\u0018\u0001*\u00020\r*\u00020\r2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u0010\u001a\u00020\u0001H\u0086\b\u001a1\u0010\u000f\u001a\u00020\f\"\n\b\0\u0010\u0007\u0018\u0001*\u00020\r*\u00020\r2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u0010\u001a\u00020\u00012\u0006\u0010\0\u001a\u00020\u0001H\u0086\b\u001a!\u0010\u000f\u001a\u00020\f\"\n\b\0\u0010\u0007\u0018\u0001*\u00020\r*\u00020\r2\u0006\u0010\u0010\u001a\u00020\u0001H\u0086\b\u001a)\u0010\u000f\u001a\u00020\f\"\n\b\0\u0010\u0007\u0018\u0001*\u00020\r*\u00020\r2\u0006\u0010\u0010\u001a\u00020\u00012\u0006\u0010\0\u001a\u00020\u0001H\u0086\b\u00a8\u0006\u0011"},
   d2 = {"flags", "", "", "flag", "", "intent", "Landroid/content/Intent;", "T", "Landroid/content/Context;", "extras", "Landroid/os/Bundle;", "start", "", "Landroid/app/Activity;", "Landroid/app/Service;", "startForResult", "requestCode", "HSUtils-compileReleaseKotlin"}
)
public final class IntentHelperKt {
   public static final int combineFlags(@Nullable Object receiver, int flag, @NotNull int... flags) {
      Intrinsics.checkParameterIsNotNull(flags, "flags");
      int index = 0;

      for(int length = flags.length; index < length; ++index) {
         int value = flags[index];
         flag |= value;
      }

      return flag;
   }

   private static final <T extends Activity> void startActivityNewTask(@NotNull Activity activity) {
      Context context = (Context)activity;
      Intrinsics.reifiedOperationMarker(4, "T");
      android.content.Intent intent = new android.content.Intent(context, Context.class);
      activity.startActivity(intent);
   }

   private static final <T extends Activity> void startActivityWithFlags(@NotNull Activity activity, int flag) {
      Context context = (Context)activity;
      Intrinsics.reifiedOperationMarker(4, "T");
      Intent intent = new Intent(context, Context.class);
      intent.setFlags(flag);
      activity.startActivity(intent);
   }

   private static final <T extends Activity> void startActivityWithExtras(@NotNull Activity activity, Bundle extras) {
      Context context = (Context)activity;
      Intrinsics.reifiedOperationMarker(4, "T");
      Intent intent = new Intent(context, Context.class);
      intent.setFlags(0);
      intent.putExtras(extras);
      activity.startActivity(intent);
   }

   private static final <T extends Activity> void startActivityWithExtrasAndFlags(@NotNull Activity activity, Bundle extras, int flag) {
      Context context = (Context)activity;
      Intrinsics.reifiedOperationMarker(4, "T");
      Intent intent = new Intent(context, Context.class);
      intent.setFlags(flag);
      intent.putExtras(extras);
      activity.startActivity(intent);
   }

   private static final <T extends Activity> void startActivityForResult(@NotNull Activity activity, int requestCode) {
      Context context = (Context)activity;
      Intrinsics.reifiedOperationMarker(4, "T");
      android.content.Intent intent = new android.content.Intent(context, Context.class);
      activity.startActivityForResult(intent, requestCode);
   }

   private static final <T extends Activity> void startActivityForResultWithFlags(@NotNull Activity activity, int requestCode, int flag) {
      Context context = (Context)activity;
      Intrinsics.reifiedOperationMarker(4, "T");
      Intent intent = new Intent(context, Context.class);
      intent.setFlags(flag);
      activity.startActivityForResult(intent, requestCode);
   }

   private static final <T extends Activity> void startActivityForResultWithExtras(@NotNull Activity activity, Bundle extras, int requestCode) {
      Context context = (Context)activity;
      Intrinsics.reifiedOperationMarker(4, "T");
      Intent intent = new Intent(context, Context.class);
      intent.setFlags(0);
      intent.putExtras(extras);
      activity.startActivityForResult(intent, requestCode);
   }

   private static final <T extends Activity> void startActivityForResultWithExtrasAndFlags(@NotNull Activity activity, Bundle extras, int requestCode, int flag) {
      Context context = (Context)activity;
      Intrinsics.reifiedOperationMarker(4, "T");
      Intent intent = new Intent(context, Context.class);
      intent.setFlags(flag);
      intent.putExtras(extras);
      activity.startActivityForResult(intent, requestCode);
   }

   private static final <T extends Activity> void startActivityFromService(@NotNull Service service) {
      Context context = (Context)service;
      Intrinsics.reifiedOperationMarker(4, "T");
      Intent intent = new Intent(context, Context.class);
      intent.setFlags(268435456);
      service.startActivity(intent);
   }

   private static final <T extends Activity> void startActivityFromServiceWithFlags(@NotNull Service service, int flag) {
      Context context = (Context)service;
      Intrinsics.reifiedOperationMarker(4, "T");
      Intent intent = new Intent(context, Context.class);
      intent.setFlags(flag);
      service.startActivity(intent);
   }

   private static final <T extends Activity> void startActivityFromServiceWithExtras(@NotNull Service service, Bundle extras) {
      Context context = (Context)service;
      Intrinsics.reifiedOperationMarker(4, "T");
      Intent intent = new Intent(context, Context.class);
      intent.setFlags(268435456);
      intent.putExtras(extras);
      service.startActivity(intent);
   }

   private static final <T extends Activity> void startActivityFromServiceWithExtrasAndFlags(@NotNull Service service, Bundle extras, int flag) {
      Context context = (Context)service;
      Intrinsics.reifiedOperationMarker(4, "T");
      Intent intent = new Intent(context, Context.class);
      intent.setFlags(flag);
      intent.putExtras(extras);
      service.startActivity(intent);
   }

   private static final <T extends Service> void startServiceNew(@NotNull Context context) {
      Intrinsics.reifiedOperationMarker(4, "T");
      Intent intent = new Intent(context, Context.class);
      context.startService(intent);
   }

   private static final <T extends Service> void startServiceWithFlags(@NotNull Context context, int flag) {
      Intrinsics.reifiedOperationMarker(4, "T");
      Intent intent = new Intent(context, Context.class);
      intent.setFlags(flag);
      context.startService(intent);
   }

   private static final <T extends Service> void startServiceWithExtras(@NotNull Context context, Bundle extras) {
      Intrinsics.reifiedOperationMarker(4, "T");
      Intent intent = new Intent(context, Context.class);
      intent.setFlags(0);
      intent.putExtras(extras);
      context.startService(intent);
   }

   private static final <T extends Service> void startServiceWithExtrasAndFlags(@NotNull Context context, Bundle extras, int flag) {
      Intrinsics.reifiedOperationMarker(4, "T");
      Intent intent = new Intent(context, Context.class);
      intent.setFlags(flag);
      intent.putExtras(extras);
      context.startService(intent);
   }

   private static final <T extends Context> Intent newIntent(@NotNull Context context) {
      Intrinsics.reifiedOperationMarker(4, "T");
      Intent intent = new Intent(context, Context.class);
      return intent;
   }

   private static final <T extends Context> Intent newIntentWithFlags(@NotNull Context context, int flag) {
      Intrinsics.reifiedOperationMarker(4, "T");
      Intent intent = new Intent(context, Context.class);
      intent.setFlags(flag);
      return intent;
   }

   private static final <T extends Context> Intent newIntentWithExtrasAndFlags(@NotNull Context context, Bundle extras, int flag) {
      Intrinsics.reifiedOperationMarker(4, "T");
      Intent intent = new Intent(context, Context.class);
      intent.setFlags(flag);
      intent.putExtras(extras);
      return intent;
   }

   private static final <T extends Context> Intent newIntentWithExtras(@NotNull Context context, Bundle extras) {
      Intrinsics.reifiedOperationMarker(4, "T");
      Intent intent = new Intent(context, Context.class);
      intent.setFlags(0);
      intent.putExtras(extras);
      return intent;
   }
}
