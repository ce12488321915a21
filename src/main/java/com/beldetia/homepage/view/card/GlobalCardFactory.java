/*
 * Creates cards for the global, search, playground, PK, group and anchor-profile types and hands
 * every other type to CardFactory.getCardForView. That call passes no view, so delegated types
 * always skip the tag cache. Each call builds a new instance, and nothing is cached here.
 */
package com.beldetia.homepage.view.card;

import cards.AnchorBadgeCard;
import cards.AnchorBoardCard;
import cards.AnchorMessageCard;
import cards.AnchorTagCard;
import homepage.cards.AppCard;
import homepage.cards.LinkCard;
import homepage.cards.PairBannerCard;
import homepage.cards.TagCard;

public class GlobalCardFactory {

    // 获取卡片（不带View状态）
    public static BaseCard getGlobalCard(BaseCard.CardType cardType) {
        BaseCard r = null;
        // Types handled here are checked first, so a type listed both here and in CardFactory gets
        // the class created here.
        switch (cardType) {
            case CARD_FEATURE_SUB_TAG_ITEM:
                r = new TagCard();
                break;
            case CARD_GLOBAL_ITEM:
                r = new VideoGlobalCard();
                break;
            case CARD_VIDEO_GLOBAL_COUNTRY:
                r = new GlobalCountryCard();
                break;
            case CARD_GLOBAL_HEAD:
                r = new GlobalHeadCard();
                break;
            case CARD_SEARCH_GLOBAL:
                r = new SearchGlobalCard();
                break;
            case CARD_SEARCH_GAME:
                r = new SearchGameCard();
                break;
            case CARD_SEARCH_COMMON:
                r = new SearchCommonCard();
                break;
            case CARD_SEARCH_INTEREST:
                r = new SearchInterestCard();
                break;
            case CARD_SEARCH_TITLE_ITEM:
                r = new SearchHeadCard();
                break;
            case CARD_PLAYGROUND_VIDEO:
                r = new VideoFeatureBindCard();
                break;
            case CARD_PLAYGROUND_GAME_NORMAL_CARD:
                r = new PlaygroundGameNormalCard();
                break;
            case CARD_PLAYGROUND_GAME_HEIGHT_CARD:
                r = new PlaygroundGameHeightCard();
                break;
            case CARD_PLAYGROUND_GAME_TITLE_CARD:
                r = new PlaygroundGameTitleCard();
                break;
            case CARD_PK:
                r = new PairBannerCard();
                break;
            case CARD_GROUP_VIDEO:
                r = new AppCard();
                break;
            case CARD_GROUP_BANNER:
                r = new LinkCard();
                break;
            case CARD_ANCHOR_PERSONAL_BOARD:
                r = new AnchorBoardCard();
                break;
            case CARD_ANCHOR_PERSONAL_BADGE:
                r = new AnchorBadgeCard();
                break;
            case CARD_ANCHOR_PERSONAL_TAG:
                r = new AnchorTagCard();
                break;
            case CARD_ANCHOR_PERSONAL_MSG:
                r = new AnchorMessageCard();
                break;
            default:
                // Delegation can return null: CardFactory does so for CARD_FOLLOW_NO_LIVE, and for
                // types it has no case for while its debug flag is set.
                r = CardFactory.getCardForView(cardType, null);
        }
        return r;
    }
}
