package com.quavivik.calendar;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

import org.jetbrains.annotations.NotNull;

// ************************************************************************************************************
// Extension
// ************************************************************************************************************
@Metadata(
   mv = {1, 1, 1},
   bv = {1, 0, 0},
   k = 2,
   d1 = {"\0\u0016\n\0\n\u0002\u0010\b\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0003\u001a\n\u0010\0\u001a\u00020\u0001*\u00020\u0002\u001a\n\u0010\u0003\u001a\u00020\u0001*\u00020\u0002\u001a\n\u0010\u0004\u001a\u00020\u0005*\u00020\u0002\u001a\n\u0010\u0006\u001a\u00020\u0001*\u00020\u0002\u001a\n\u0010\u0007\u001a\u00020\u0001*\u00020\u0002\u00a8\u0006\b"},
   d2 = {"hour", "", "Ljava/util/Calendar;", "hourOfDay", "isToday", "", "minute", "second", "library_release"}
)
public final class CalendarUtilsKt {
   public static final boolean isToday(@NotNull Calendar $receiver) {
      Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
      Calendar now = Calendar.getInstance();
      return $receiver.get(1) == now.get(1) && $receiver.get(6) == now.get(6);
   }

   public static final int second(@NotNull Calendar $receiver) {
      Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
      return $receiver.get(13);
   }

   public static final int hourOfDay(@NotNull Calendar $receiver) {
      Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
      return $receiver.get(11);
   }

   public static final int hour(@NotNull Calendar $receiver) {
      Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
      return $receiver.get(10);
   }

   public static final int minute(@NotNull Calendar $receiver) {
      Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
      return $receiver.get(12);
   }
}
