/*
 * Maps each BaseCard.CardType to a card instance that builds and binds home-page list rows. A
 * caller can pass a row View; if a card is already stored in that view's R.id.ahw tag, that card
 * is returned instead of a new one. Card classes such as WorldLeaderBoardCard store themselves in
 * that tag in createViewHolder, so a recycled row keeps its card. Without a view, each call that
 * reaches the switch creates a fresh card, and GlobalCardFactory falls back to this factory for
 * the types it does not handle itself.
 */
package com.beldetia.homepage.view.card;

import android.view.View;

import com.beldetia.homepage.newcomer.NewcomerCard;
import com.beldetia.user.social.card.PartySubItemCard;
import com.beldetia.user.social.card.SocialBeamVideoCard;
import com.beldetia.user.social.card.SocialPlaygroundCard;
import com.plusme.live.R;

import homepage.cards.BlankCard;
import homepage.cards.EmptyCard;
import homepage.cards.FollowActiveCard;
import cards.LiveEndVideoCard;
import homepage.cards.SearchTopicCard;
import homepage.cards.StatusCard;
import homepage.cards.TipCard;
import homepage.cards.TopicFlowCard;
import homepage.cards.TopicVideoCard;
import app.dialog15.DebugFlags;
import app.follow3.FollowCard;
import app.follow3.GoodsBundleCard;
import app.follow3.GoodsCard;
import app.follow3.GoodsItemCard;
import app.follow3.GoodsRowCard;
import app.follow3.QuantityCard;
import app.follow3.SelectableCard;
import app.homecard.ActionCard;
import app.homecard.HomeCard;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class CardFactory {
    public static HashMap<BaseCard.CardType, BaseCard> cardMap = new HashMap<>();

    // 获取卡片（不带View状态）
    public static BaseCard getCard(BaseCard.CardType cardType) {
        // Passing null skips the tag cache, so every call made this way goes straight to the
        // switch.
        return getCardForView(cardType, null);
    }

    // 获取卡片（优先使用View上缓存的卡片）
    public static BaseCard getCardForView(BaseCard.CardType cardType, View view) {
        BaseCard card = null;
        // The tag is read only when a view is given; a tag that holds some other type fails the
        // cast with a ClassCastException.
        if (view != null) {
            card = (BaseCard) view.getTag(R.id.ahw); // 缓存卡片对象
        }
        // A cached card is returned without checking it against cardType.
        if (card != null) {
            return card;
        }
        // Rely on the case labels, not the class names: several types build classes with unrelated
        // names, for example CARD_WORLD_CURRENT_RANK builds OutlayVideoCard and
        // CARD_SOCIAL_PK_VIDEO builds HomeCard.
        switch (cardType) {
            case CARD_WORLD_LEADERBOARD:
                card = new WorldLeaderBoardCard();
                break;
            case CARD_SOCIAL_TITLE_ITEM:
                card = new ActionCard();
                break;
            case CARD_SOCIAL_PLAYGROUND_ITEM:
                card = new SocialPlaygroundCard();
                break;
            case CARD_WORLD_TITLE:
                card = new StatusCard();
                break;
            case CARD_WORLD_CURRENT_RANK:
                card = new OutlayVideoCard();
                break;
            case CARD_WORLD_LAST_RANK:
                card = new CountdownCard();
                break;
            case CARD_WORLD_LOW_DATA_ITEM:
                card = new PlaceholderCard();
                break;
            case CARD_WORLD_SELECT_COUNTRY:
                card = new WorldSelectCountryCard();
                break;
            case CARD_WORLD_AROUND:
                card = new VideoCard();
                break;
            case CARD_WORLD_RANK_HEAD:
                card = new VideoInfoCard();
                break;
            case CARD_FEATURE_GAME_BANNER:
                card = new GameBannerCard();
                break;
            case CARD_AUDIO_ITEM:
                card = new AudioLiveItemCard();
                break;
            case CARD_HOT_BIG_SLIDE:
                card = new HomeBigSlideCard();
                break;
            case CARD_MARKET_GOODS_TYPE:
                card = new GoodsItemCard();
                break;
            case CARD_MARKET_TYPE_TEXT:
                card = new GoodsBundleCard();
                break;
            case CARD_MARKET_GOODS_ITEM:
                card = new FollowCard();
                break;
            case CARD_MARKET_GOODS_BAG_ITEM:
                card = new GoodsRowCard();
                break;
            case CARD_MARKET_GOODS_BAG_CHILD_ITEM:
                card = new GoodsCard();
                break;
            case CARD_MARKET_GOODS_MONEY_ITEM:
                card = new QuantityCard();
                break;
            case CARD_FEATURE_RANK_ITEM:
                card = new FeatureRankCard();
                break;
            case CARD_FEATURE_LABEL_SUB_RANK:
                card = new FeatureLabelSubRankCard();
                break;
            case CARD_GOLD_GAME:
                card = new GoldGameCard();
                break;
            case CARD_HOT_RANKIN:
                card = new HomeHotRanKingCard();
                break;
            case CARD_VIDEO_FEATURE:
                card = new VideoFeatureCard();
                break;

            case CARD_VIDEO_FEATURE_SUB_LABEL:
                card = new VideoLabelCard();
                break;
            case CARD_VIDEO_FEATURE_SUB_LABEL_LAST:
                card = new VideoLabelLastCard();
                break;
            case CARD_VIDEO_LAST:
                card = new VideoLastCard();
                break;
            case CARD_VIDEO_FOLLOW:
                card = new VideoFollowCard();
                break;
            case CARD_SEARCH_PAGE_ITEM:
                card = new SearchTabPageCard();
                break;
            case CARD_VIDEO_NEARBY:
                card = new VideoNearbyCard();
                break;
            case CARD_VIDEO_NEW:
                card = new VideoNewCard();
                break;
            case CARD_BANNER_ITEM:
                card = new BannerCard();
                break;
            case CARD_NEARBY_LOCATION_ITEM:
                card = new NearbyLocationCard();
                break;
            case CARD_VIDEO_GAME:
                card = new VideoGameCard();
                break;
            case CARD_HEADER_SELECT_ITEM:
                card = new VideoSelectGenderCard();
                break;
            case CARD_SEVEN_VCALL:
                card = new VideoSevenVcallCard();
                break;
            case CARD_VIDEO_GENDER_OR_TALENT:
                card = new VideoGenderTalentCard();
                break;
            case CARD_FOLLOW_HEAD_SUB_ITEM:
                card = new HomeFollowActiveCard();
                break;
            case CARD_FEATURE_OPERATION:
                card = new VideoFeatureOperationCard();
                break;

            case CARD_CALL_MORE_SLIDER:
                card = new CallMoreSliderCard();
                break;
            case CARD_GAME_OPERATION_ITEM:
                card = new GameOperationCard();
                break;
            case CARD_SOCIAL_PK_VIDEO:
                card = new HomeCard();
                break;
            case CARD_SOCIAL_BEAM_VIDEO:
                card = new SocialBeamVideoCard();
                break;
            case CARD_FOLLOW_ACTIVE_ITEM:
                card = new FollowActiveCard();
                break;
            case CARD_FOLLOW_TOPIC_FLOW_ITEM:
                card = new TopicFlowCard();
                break;
            case CARD_FOLLOW_TOPIC_VIDEO_ITEM:
                card = new TopicVideoCard();
                break;
            case CARD_FOLLOW_TITLE_ITEM:
                card = new TipCard();
                break;
            case CARD_SEARCH_TOPIC_FLOW_ITEM:
                card = new SearchTopicCard();
                break;
            case CARD_RECENTLY:
                card = new VideoRecentlyCard();
                break;
            case CARD_FEATURE_INTERACTUVE_GAME_ITEM:
                card = new InteractiveGameBannerCard();
                break;
            case CARD_REPLAY_END_VIDEO_ITEM:
                card = new ReplayEndVideoCard();
                break;
            case CARD_WATCH_LIVE_END_VIDEO:
                card = new LiveEndVideoCard();
                break;
            case CARD_HEADER_SELECT_DIMENSION_ITEM:
                card = new VideoNearBySelectCard();
                break;
            case CARD_NEW_COMER_AWARDS:
                card = new NewcomerCard();
                break;
            case CARD_FOLLOW_FANS_SELECT_ITEM:
                card = new SelectableCard();
                break;
            case CARD_PARTY_SUB_TAG_ITEM:
                card = new PartySubItemCard();
                break;
            case CARD_NEARBY_INTERESTED_ITEM:
                card = new BlankCard();
                break;
            case CARD_RECOMMEND_LIVE:
                card = new VideoFollowRecommendCard();
                break;
            case CARD_FOLLOW_EMPTY_LIVE:
                card = new VideoFollowEmptyCard();
                break;
            // The card stays null here, so this type returns null to the caller; unlike the
            // default branch, there is no EmptyCard fallback.
            case CARD_FOLLOW_NO_LIVE:
                // no card for this type
                break;
            case CARD_UNDEFINED_TYPE_CARD:
                // 未定义类型
                card = new UndefinedTypeCard();
                break;
            default:
                // A type with no case gets an EmptyCard only when DebugFlags.debug is false; when
                // the flag is set, the card stays null.
                if (!DebugFlags.debug) {
                    card = new EmptyCard();
                }
                break;
        }
        if (card == null) {
            byte[] data = {};
            byte[] mask = {93, -20};
            int i = 0;
            int j = 0;
            while (i < 19) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] = (byte) (data[i] ^ mask[j]);
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String str = new String(data, charset);
        }
        // The result can be null for CARD_FOLLOW_NO_LIVE, and for types with no case while
        // DebugFlags.debug is set, so callers must handle null.
        return card;
    }
}
