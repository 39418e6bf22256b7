package com.velvono.miniworld.fragment.tab_create;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import com.velvono.data.info.PublishItemInfo;
import com.velvono.ui.base.ViewPagerFragment;
import com.velvono.ui.fragment.publish.PublishListFragment;
import com.velvono.ui.fragment.util.ClickToClose;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

@Metadata(mv = {1, 1, 13}, d1 = "\0P\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \"2\u00020\u0001:\u0001\"B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u001c\u001a\u00020\u001dH\u0016J\u0012\u0010\u001e\u001a\u00020\u001f2\b\u0010 \u001a\u0004\u0018\u00010!H\u0016R5\u0010\u0003\u001a\u001d\u0012\u0013\u0012\u00110\u0005\u00a2\u0006\f\b\u0006\u0012\b\b\u0007\u0012\u0004\b\b(\b\u0012\u0004\u0012\u00020\t0\u0004X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\rR\u001a\u0010\u000e\u001a\u00020\u000fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\u0011\"\u0004\b\u0012\u0010\u0013R*\u0010\u0014\u001a\u0012\u0012\u0004\u0012\u00020\u00160\u0015j\b\u0012\u0004\u0012\u00020\u0016`\u0017X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\u0019\"\u0004\b\u001a\u0010\u001b\u00a8\u0006#", d2 = {"Lcom/velvono/miniworld/fragment/tab_create/TabMulitPublishListFragment;", "Lcom/velvono/ui/base/ViewPagerFragment;", "()V", "getFragments", "Lkotlin/Function1;", "", "Lkotlin/ParameterName;", "name", "pos", "Lme/yokeyword/fragmentation/SupportFragment;", "getGetFragments", "()Lkotlin/jvm/functions/Function1;", "setGetFragments", "(Lkotlin/jvm/functions/Function1;)V", "mClickHelpter", "Lcom/velvono/ui/fragment/util/ClickToClose;", "getMClickHelpter", "()Lcom/velvono/ui/fragment/util/ClickToClose;", "setMClickHelpter", "(Lcom/velvono/ui/fragment/util/ClickToClose;)V", "mPublishKeys", "Ljava/util/ArrayList;", "", "Lkotlin/collections/ArrayList;", "getMPublishKeys", "()Ljava/util/ArrayList;", "setMPublishKeys", "(Ljava/util/ArrayList;)V", "onBackPressedSupport", "", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "libCommon_release"})
public final class TabMulitPublishListFragment extends ViewPagerFragment {
   static {
      argPublishKey = "arg_publish_key";
      Companion = new Companion(null);
      argPublishKey = "arg_publish_key";
   }

   public TabMulitPublishListFragment() {
      super();
      this.mPublishKeys = new ArrayList<>();

      // Creates one publish list page for the key at the given position.
      @Metadata(mv = {1, 1, 13}, d1 = "\0\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n\u00a2\u0006\u0002\b\u0004", d2 = {"<anonymous>", "Lcom/velvono/ui/fragment/publish/PublishListFragment;", "pos", "", "invoke"})
      final class PageCreator extends Lambda implements Function1 {
         PageCreator() {
            super(1);
         }

         public final PublishListFragment invoke(int pos) {
            PublishListFragment.Companion companion = PublishListFragment.Companion;
            Object key = TabMulitPublishListFragment.this.getMPublishKeys().get(pos);
            return PublishListFragment.Companion.newInstance$default(companion, (String) key, null, 2, null);
         }

         @Override
         public Object invoke(Object pos) {
            return this.invoke(((Number) pos).intValue());
         }
      }
      this.getFragments = (Function1) new PageCreator();
      this.mClickHelpter = new ClickToClose();
   }

   private Function1<? super Integer, ? extends SupportFragment> getFragments;

   @Override
   public Function1<Integer, SupportFragment> getGetFragments() {
      return (Function1<Integer, SupportFragment>) this.getFragments;
   }

   @Override
   public void setGetFragments(Function1<? super Integer, ? extends SupportFragment> getFragments) {
      this.getFragments = getFragments;
   }

   public final ArrayList<String> getMPublishKeys() {
      return this.mPublishKeys;
   }

   private ArrayList<String> mPublishKeys;
   private ClickToClose mClickHelpter;
   private static String argPublishKey;
   public static final Companion Companion;

   @Override
   public boolean onBackPressedSupport() {
      if (this.mClickHelpter.interceptsBack()) {
         ClickToClose helper = this.mClickHelpter;
         FragmentActivity activity = this._mActivity;
         helper.handleBack(activity);
         return true;
      } else {
         return super.onBackPressedSupport();
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ArrayList<String> titles = new ArrayList<>();
      ArrayList<String> mPublishKeys;
      Bundle arguments = this.getArguments();
      if (arguments == null || (mPublishKeys = arguments.getStringArrayList(argPublishKey)) == null) {
         mPublishKeys = new ArrayList<>();
      }

      this.mPublishKeys = mPublishKeys;

      for (String key : this.mPublishKeys) {
         PublishItemInfo.Companion companion = PublishItemInfo.Companion;
         titles.add(companion.newInstance(key).getTopicTitle());
      }

      Bundle titleArguments = this.getArguments();
      if (titleArguments != null) {
         titleArguments.putStringArrayList(ViewPagerFragment.Companion.getArgTitles(), titles);
      }
   }

   @Metadata(
      mv = {1, 1, 13},
      d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0011\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001f\u0010\u0007\u001a\u00020\b2\u0012\u0010\t\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u00040\n\"\u00020\u0004\u00a2\u0006\u0002\u0010\u000bR\u0014\u0010\u0003\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\f",
      d2 = {"Lcom/velvono/miniworld/fragment/tab_create/TabMulitPublishListFragment$Companion;", "", "()V", "ARG_PUBLISH_KEYS", "", "getARG_PUBLISH_KEYS", "()Ljava/lang/String;", "newInstance", "Lcom/velvono/miniworld/fragment/tab_create/TabMulitPublishListFragment;", "publishKeys", "", "([Ljava/lang/String;)Lcom/velvono/miniworld/fragment/tab_create/TabMulitPublishListFragment;", "libCommon_release"}
   )
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
