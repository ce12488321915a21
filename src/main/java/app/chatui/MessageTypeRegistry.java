/*
 * Builds two lookup tables that map string keys, each produced by a CryptoTables.decodeViaL call,
 * to message content classes, and hands both to the app.im.bridge.MessageTypeRegistry singleton
 * through an anonymous MessageTypeSource. The first table is served by getMessageTypes and the
 * second by getLayerMessageTypes, so the map an entry is put into decides which getter exposes it.
 * All state is local to the single static method: both maps are filled completely, then passed to
 * loadMessageTypes, and only after that call returns is ChatRoomManager.getInstance invoked.
 * Nothing is cached in this class, so every call repeats the whole sequence with new maps.
 */
package app.chatui;

import com.app.immsg.msg.AIChatMsgContent;
import com.app.immsg.msg.AIChatRenewMsgContent;
import com.app.immsg.msg.AILiveStartMsgContent;
import com.app.immsg.msg.AILiveStyleChangeUIContent;
import com.app.immsg.msg.AIModeStateChangeContent;
import com.app.immsg.msg.AIModeStyleChangeContent;
import com.app.immsg.msg.ActiveDialogLetterMsgContent;
import com.app.immsg.msg.ActiveDialogMsgContent;
import com.app.immsg.msg.ActressAskFollowerMsgContent;
import com.app.immsg.msg.AdminForbidMsgContent;
import com.app.immsg.msg.AdminManageMsgContent;
import com.app.immsg.msg.AnchorLeaveMsgContent;
import com.app.immsg.msg.AnchorLevelUpMsgContent;
import com.app.immsg.msg.AnchorPetPendantMsgContent;
import com.app.immsg.msg.AnchorSubscriptionMsgContent;
import com.app.immsg.msg.AnnounceMsgContent;
import com.app.immsg.msg.AnnouncectlMsgContent;
import com.app.immsg.msg.AnnouncementMsgContent;
import com.app.immsg.msg.ArtifactMessageContent;
import com.app.immsg.msg.ArtifactNotdellMessageContent;
import com.app.immsg.msg.AudioInteractMsgContent;
import com.app.immsg.msg.AudioModeChangeMsgContent;
import com.app.immsg.msg.AudioWebGameStateChangeMsgContent;
import com.app.immsg.msg.BagProduceInvalidMsg;
import com.app.immsg.msg.BeamActivityNotifyMessage;
import com.app.immsg.msg.SelviTecInviteConnectBeamMessage;
import com.app.immsg.msg.BeameMoticonsMsgContent;
import com.app.immsg.msg.BonusMsgContent;
import com.app.immsg.msg.BonusMsgContentCountdown;
import com.app.immsg.msg.BonusMsgContentCountdownFinal;
import com.app.immsg.msg.BonusMsgContentFinal;
import com.app.immsg.msg.BonusMsgContentNew;
import com.app.immsg.msg.BonusTaskMsgContent;
import com.app.immsg.msg.BonusUpdateMsgContent;
import com.app.immsg.msg.TelneVelMsgContent;
import com.app.immsg.msg.TelneVelNotifyMsgContent;
import com.app.immsg.msg.BoxCommenLayerMsgContent;
import com.app.immsg.msg.BulletinMsgContent;
import com.app.immsg.msg.BulletinShopMsgContent;
import com.app.immsg.msg.CardChestMsgContent;
import com.app.immsg.msg.CardGiftMsgContent;
import com.app.immsg.msg.ChangePayLiveMsgContent;
import com.app.immsg.msg.ChargePrizeMsgContent;
import com.app.immsg.msg.ChatConfigMsgContent;
import com.app.immsg.msg.ChatH5MsgContent;
import com.app.immsg.msg.ChatMultiMediaMsgContent;
import com.app.immsg.msg.ChestKeyMsgContent;
import com.app.immsg.msg.ChestRainMsgContent;
import com.app.immsg.msg.CommonH5TemplateMsgContent;
import com.app.immsg.msg.ConstelCardMsgContent;
import com.app.immsg.msg.ConstelEventMsgContent;
import com.app.immsg.msg.CreateGroupMsgContent;
import com.app.immsg.msg.CreateKingDomMsgContent;
import com.app.immsg.msg.CupidDrawbowMsgContent;
import com.app.immsg.msg.CupidHeartGuideMsgContent;
import com.app.immsg.msg.CupidHeartPositionMsgContent;
import com.app.immsg.msg.DailyTaskMsgContent;
import com.app.immsg.msg.DanmakuMsgContent;
import com.app.immsg.msg.DismissGroupMsgContent;
import com.app.immsg.msg.EasterEggsMsgContent;
import com.app.immsg.msg.EggLuckyDoubleMessage;
import com.app.immsg.msg.EggLuckyRewardMessage;
import com.app.immsg.msg.EmbeddedGameWinningMsgContent;
import com.app.immsg.msg.ExclusiveMessageContent;
import com.app.immsg.msg.FansTagLevelUpMsgContent;
import com.app.immsg.msg.FirstGiftUserMsgContent;
import com.app.immsg.msg.FollowActressMsgContent;
import com.app.immsg.msg.FollowActressServerMsgContent;
import com.app.immsg.msg.ForbidSpeakMsgContent;
import com.app.immsg.msg.GameContainerEventMessage;
import com.app.immsg.msg.GameMatchMessage;
import com.app.immsg.msg.GetFansTagMsgContent;
import com.app.immsg.msg.GhostGameStartMsg;
import com.app.immsg.msg.GiftSetHideEffectMessage;
import com.app.immsg.msg.GiftSmashGoldenEggMsg;
import com.app.immsg.msg.GiftWorldMsgContent;
import com.app.immsg.msg.GlobalForbidMsgContent;
import com.app.immsg.msg.GlobalMarqueeMsg;
import com.app.immsg.msg.GlobalMessageNotifyMsg;
import com.app.immsg.msg.GoldGameLiveQueeMsgContent;
import com.app.immsg.msg.GroupAllMuteMsgContent;
import com.app.immsg.msg.GroupAudioOperMsgContent;
import com.app.immsg.msg.GroupCardMsgContent;
import com.app.immsg.msg.GroupChatMessageWithDrawMsgContent;
import com.app.immsg.msg.GroupFreezeMsgContent;
import com.app.immsg.msg.GroupInfoMsgContent;
import com.app.immsg.msg.GroupLiveApplyCancelMsgContent;
import com.app.immsg.msg.GroupMuteMsgContent;
import com.app.immsg.msg.GroupTxtMsgContent;
import com.app.immsg.msg.GuardStarMsgContent;
import com.app.immsg.msg.GuestCountMsgContent;
import com.app.immsg.msg.GuildChannelMsgContent;
import com.app.immsg.msg.H2HBountyAwardMsg;
import com.app.immsg.msg.H2HBountyContinueMsg;
import com.app.immsg.msg.H2HBountyResultMsg;
import com.app.immsg.msg.H2hPropFirstEffectMsgContent;
import com.app.immsg.msg.H2hUsingPropsMsgContent;
import com.app.immsg.msg.H5NoticeMsgContent;
import com.app.immsg.msg.HalloweenEndMsgContent;
import com.app.immsg.msg.HalloweenStartMsgContent;
import com.app.immsg.msg.HammerMsgContent;
import com.app.immsg.msg.HostDiamondMsgContent;
import com.app.immsg.msg.InterActNineSuccessMsgContent;
import com.app.immsg.msg.Interact2MsgContent;
import com.app.immsg.msg.InteractEndMsgContent;
import com.app.immsg.msg.InteractEndUserMsgContent;
import com.app.immsg.msg.InteractEntryMsgContent;
import com.app.immsg.msg.InteractMsgContent;
import com.app.immsg.msg.InteractNineTypeChangeMsgContent;
import com.app.immsg.msg.InteractPreviewMsgContent;
import com.app.immsg.msg.InteractSevenApplyMsgContent;
import com.app.immsg.msg.InteractSevenEndContent;
import com.app.immsg.msg.InteractSevenEndUserMsgContent;
import com.app.immsg.msg.InteractSuccessMsgContent;
import com.app.immsg.msg.InteractSwitch2MsgContent;
import com.app.immsg.msg.InteractSwitchMsgContent;
import com.app.immsg.msg.InteractSwitchVcallMsgContent;
import com.app.immsg.msg.InviteJoinGroupMsgContent;
import com.app.immsg.msg.InviteJoinGroupResultMsgContent;
import com.app.immsg.msg.InviteNewUserEventMessage;
import com.app.immsg.msg.KindomToLegionDalyToastMsgContent;
import com.app.immsg.msg.KindomToLegionEndDalyToastMsgContent;
import com.app.immsg.msg.KindomToLegionStartMsgContent;
import com.app.immsg.msg.KindomToLegionSuccessToastMsgContent;
import com.app.immsg.msg.LMFamilyMsgPinUpdateContent;
import com.app.immsg.msg.LMGoldCardBidMsgContent;
import com.app.immsg.msg.LMLegionMsgPinUpdateContent;
import com.app.immsg.msg.LMOBSMsgContent;
import com.app.immsg.msg.LMOBSRankMsgContent;
import com.app.immsg.msg.LMOpenH5DialogMsgContent;
import com.app.immsg.msg.LMPetAdRewardMessage;
import com.app.immsg.msg.LMUserFaceResetMsgContent;
import com.app.immsg.msg.LMVotePanelMessageContent;
import com.app.immsg.msg.LMVoteVoteMessageContent;
import com.app.immsg.msg.LeaderBoardChangeContentMessage;
import com.app.immsg.msg.LeaveChatroomMsgContent;
import com.app.immsg.msg.LeaveGroupMsgContent;
import com.app.immsg.msg.LeavePrimeFamMsgContent;
import com.app.immsg.msg.LegionBoxProgressMsgContent;
import com.app.immsg.msg.LegionBoxReceiveMsgContent;
import com.app.immsg.msg.LegionBoxReceiveTipsMsgContent;
import com.app.immsg.msg.LegionDayTaskMsgContent;
import com.app.immsg.msg.LegionJoinItemMsgContent;
import com.app.immsg.msg.LegionMontheTaskMsgContent;
import com.app.immsg.msg.LegionRewardBoxMsgContent;
import com.app.immsg.msg.LegionRewardBoxReceiveMsgContent;
import com.app.immsg.msg.LetterSysMsgContent;
import com.app.immsg.msg.LetterTxtMsgContent;
import com.app.immsg.msg.LevelUpMsgContent;
import com.app.immsg.msg.LiveActivitiesResultMsgContent;
import com.app.immsg.msg.LiveBlindBoxBufferMsgContent;
import com.app.immsg.msg.LiveChatAudioContent;
import com.app.immsg.msg.LiveChatCallContent;
import com.app.immsg.msg.LiveChatGiftContent;
import com.app.immsg.msg.LiveClubActEndMessage;
import com.app.immsg.msg.LiveClubActStartMessage;
import com.app.immsg.msg.LiveDiamondResignMessageContent;
import com.app.immsg.msg.LiveMarqueeMsgContent;
import com.app.immsg.msg.LiveNonSignTaskMsgContent;
import com.app.immsg.msg.LiveNoncontractedAnchorLightContent;
import com.app.immsg.msg.LiveRoomActionsMessage;
import com.app.immsg.msg.LiveRoomCommonMessageContent;
import com.app.immsg.msg.LiveRoomRightTopItemMsgContent;
import com.app.immsg.msg.LiveShareDoneUVMsgContent;
import com.app.immsg.msg.LiveStatMsgContent;
import com.app.immsg.msg.LiveVerifyMsgContent;
import com.app.immsg.msg.LiveVideoStopMsgContent;
import com.app.immsg.msg.LuckyCardMsgContent;
import com.app.immsg.msg.GarriTiaWardMsgContent;
import com.app.immsg.msg.LuckyTurntableRewardMsgContent;
import com.app.immsg.msg.MagicRewardMsg;
import com.app.immsg.msg.ManagerMsgContent;
import com.app.immsg.msg.MaskGameGiftMsgContent;
import com.app.immsg.msg.MaskGameLockingMsgContent;
import com.app.immsg.msg.MaskGameMaskMsgContent;
import com.app.immsg.msg.MaskGameRefreshMsgContent;
import com.app.immsg.msg.MaskGameRewardMsgContent;
import com.app.immsg.msg.MaskGameStartMsgContent;
import com.app.immsg.msg.MixedTreasureMessage;
import com.app.immsg.msg.MsgFlowTranslateMessage;
import com.app.immsg.msg.MultiBeamEndUserMsgContent;
import com.app.immsg.msg.MultiBeamJoinMsgContent;
import com.app.immsg.msg.MultiBeamSwitchChangeVoiceMsgContent;
import com.app.immsg.msg.MultiBeamSwitchSceneLayoutMsgContent;
import com.app.immsg.msg.NVIPToolsMsgContent;
import com.app.immsg.msg.NewUserGiftMsgContent;
import com.app.immsg.msg.NineBeamSwitchCameraMsgContent;
import com.app.immsg.msg.NineMultiMuteContentMessage;
import com.app.immsg.msg.NineNewVcallControlPositionMsgContent;
import com.app.immsg.msg.NineVcallSwitchJoinTypeMsgContent;
import com.app.immsg.msg.NoticeCommonMsgContent;
import com.app.immsg.msg.NotificationCommonMsgContent;
import com.app.immsg.msg.AlveRelEntranceMsgContent;
import com.app.immsg.msg.OfficialDelayRequestMsgContent;
import com.app.immsg.msg.OfficialNextVideoMsgContent;
import com.app.immsg.msg.OfficialReadyMsgContent;
import com.app.immsg.msg.PKAgainTipMessage;
import com.app.immsg.msg.PKAutoReadyMsgContent;
import com.app.immsg.msg.RendaBexAcceptContent;
import com.app.immsg.msg.RendaBexChallangeContent;
import com.app.immsg.msg.RendaBexDissmissLiveContent;
import com.app.immsg.msg.RendaBexEndMsgContent;
import com.app.immsg.msg.RendaBexHostRankContent;
import com.app.immsg.msg.RendaBexInviteContent;
import com.app.immsg.msg.RendaBexMatchResultContent;
import com.app.immsg.msg.RendaBexPlayAgainFaildContent;
import com.app.immsg.msg.RendaBexPunishGiftShowContent;
import com.app.immsg.msg.RendaBexRankChangeMsgContent;
import com.app.immsg.msg.RendaBexSendPunishGift;
import com.app.immsg.msg.RendaBexSuccessMsgContent;
import com.app.immsg.msg.RendaBexSurpriseContent;
import com.app.immsg.msg.RendaBexThanksContent;
import com.app.immsg.msg.RendaBexTopListChangeMsgContent;
import com.app.immsg.msg.RendaBexUserTopPunishGiftMsgContent;
import com.app.immsg.msg.RendaBexWinRewardContent;
import com.app.immsg.msg.PKNonscreenEndMsgContent;
import com.app.immsg.msg.PKNonscreenRefreshMsgContent;
import com.app.immsg.msg.PKNonscreenStartMsgContent;
import com.app.immsg.msg.PKRidiculeMsgContent;
import com.app.immsg.msg.PKSuperScreenMessage;
import com.app.immsg.msg.PartyDecorateUpdateMsgContent;
import com.app.immsg.msg.PartyEndMsgContent;
import com.app.immsg.msg.PartyStartMsgContent;
import com.app.immsg.msg.PartyTaskPriceMsgContent;
import com.app.immsg.msg.PartyTaskUpdateMsgContent;
import com.app.immsg.msg.PassMuteContentMessage;
import com.app.immsg.msg.PetFeedEventMessage;
import com.app.immsg.msg.PetLuckMsgContent;
import com.app.immsg.msg.PlanetGameStartMsgContent;
import com.app.immsg.msg.PlanetGiftMsgContent;
import com.app.immsg.msg.PlanetStarRefreshMsgContent;
import com.app.immsg.msg.PopSystemMsgContent;
import com.app.immsg.msg.PowerfulMarqueeMsg;
import com.app.immsg.msg.PraiseCountMsgContent;
import com.app.immsg.msg.PraiseMsgContent;
import com.app.immsg.msg.RechargeOffersMessageContent;
import com.app.immsg.msg.RedPacketMsgContent;
import com.app.immsg.msg.RequestJoinGroupMsgContent;
import com.app.immsg.msg.RequestJoinGroupResultMsgContent;
import com.app.immsg.msg.RoomLevelPriviChangeMsg;
import com.app.immsg.msg.RoomLevelUplMsg;
import com.app.immsg.msg.SendGiftLotteryCardMessage;
import com.app.immsg.msg.SendToAllUserGiftContent;
import com.app.immsg.msg.SevenLiveApplyCancelMsgContent;
import com.app.immsg.msg.SevenUserMuteMsgContent;
import com.app.immsg.msg.ShareContentMessage;
import com.app.immsg.msg.ShareVideoMsgContent;
import com.app.immsg.msg.TorveLiaBoardingMessageContent;
import com.app.immsg.msg.TorveLiaMessageContent;
import com.app.immsg.msg.SittingRewardMsgContent;
import com.app.immsg.msg.StayWithMessageMessage;
import com.app.immsg.msg.StickerListContentMessage;
import com.app.immsg.msg.StickerRemoveMessage;
import com.app.immsg.msg.StudioGameMsgContent;
import com.app.immsg.msg.SuperLuckyMsg;
import com.app.immsg.msg.SysmsgControlMsgContent;
import com.app.immsg.msg.SystemMsgContent;
import com.app.immsg.msg.TarotSwitchChangeContent;
import com.app.immsg.msg.TarotUpdateDataMsgContent;
import com.app.immsg.msg.TaskBonusMessages;
import com.app.immsg.msg.TaskListUpdateMsg;
import com.app.immsg.msg.TaskNotifyContentMsg;
import com.app.immsg.msg.TeamPKBattleMatchMessage;
import com.app.immsg.msg.TeamPKCreateTeamInviteMessage;
import com.app.immsg.msg.TeamPKEndContent;
import com.app.immsg.msg.TeamPKInviteAgainMessage;
import com.app.immsg.msg.TeamPKMuteContent;
import com.app.immsg.msg.TeamPKOneUserQuitContent;
import com.app.immsg.msg.TeamPKQuitTeamMessage;
import com.app.immsg.msg.TeamPKScoreChangeContent;
import com.app.immsg.msg.TeamPKStartContent;
import com.app.immsg.msg.TeamPKUpLiveInviteMessage;
import com.app.immsg.msg.TempletGameStartMsgContent;
import com.app.immsg.msg.TestNormalLevelMsg;
import com.app.immsg.msg.ThemeContestMessageContent;
import com.app.immsg.msg.TopFansRankMsgContent;
import com.app.immsg.msg.TreasureBoxMsgCountDownHost;
import com.app.immsg.msg.TreasureBoxMsgHost;
import com.app.immsg.msg.TreasureboxMsgContent;
import com.app.immsg.msg.TreasureboxMsgContentCountdown;
import com.app.immsg.msg.UpdatePetDecorateMsgContent;
import com.app.immsg.msg.UploadCoverLiveMessage;
import com.app.immsg.msg.UserFirstFollowMsgContent;
import com.app.immsg.msg.UserRefreshSwitchMsgContent;
import com.app.immsg.msg.VidSucMsgContent;
import com.app.immsg.msg.VideoCallMsgContent;
import com.app.immsg.msg.VipExpChangeMsg;
import com.app.immsg.msg.VipLevelUpdateContentMsg;
import com.app.immsg.msg.VoiceMuteSetContent;
import com.app.immsg.msg.WarGiftMsgContent;
import com.app.immsg.msg.WarRefreshMsgContent;
import com.app.immsg.msg.WishListMessageContent;
import com.app.immsg.msg.WorldMessageContent;
import com.app.immsg.msg.YouTubeSyncMsgContent;
import com.beldetia.letter.message.rong.NoteOpenInvinteContent;
import com.beldetia.letter.message.rong.NoteTxtMsgContent;
import com.beldetia.letter.vcall.msg.EllatiaPlayerSynMsgContent;
import com.zalvirix.immsgmodel.NoteAudioMsgContent;

import app.chat.join.ChatRoomManager;
import app.util.CryptoTables;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields and declares no constructor, so the compiler supplies a public no-argument one; an
 * instance has nothing to work with, and callers use only the static entry point below.
 */
public class MessageTypeRegistry {

    /**
     * Nothing in this class calls this method from a static initializer, so it runs only when
     * called explicitly. Each call allocates two fresh HashMaps, fills them in source order,
     * passes them on, and then touches ChatRoomManager. If any decodeViaL call throws, the
     * exception leaves this method before loadMessageTypes is reached, so the bridge receives
     * neither map and ChatRoomManager.getInstance is not called.
     */
    public static void registerMessageTypes() {
        // Declared with the raw Class type, so the compiler accepts any class literal as a value;
        // nothing here checks that a registered class is a message content type, and a wrong class
        // shows up only where the maps are used. The variable is never reassigned, which keeps it
        // effectively final; the anonymous source below captures it, and a reassignment anywhere
        // in the method would stop that capture from compiling.
        Map<String, Class> registeredMsgTypes = new HashMap<>();
        // 注册各种消息类型
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), AdminForbidMsgContent.class);
        // HashMap.put replaces the value stored under an equal key and returns the old value, and
        // that return value is ignored on every line here. When two lines produce equal keys, the
        // later line silently wins. That is the only case where position in this list matters;
        // otherwise lookups do not depend on order.
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), AnchorLeaveMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), AnnounceMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), BonusMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), BulletinMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), BulletinShopMsgContent.class);
        // The map starts at HashMap's default capacity of 16 with load factor 0.75, so it resizes
        // once its size passes 12 (16 × 0.75), on the 13th distinct key. It then resizes again on
        // the 25th distinct key, when a capacity of 32 passes its threshold of 24. The final
        // contents are the same no matter when the rehashes happen.
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), DanmakuMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), FollowActressMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), ForbidSpeakMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GlobalForbidMsgContent.class);
        // Keys are compared with String.equals and hashCode, so two separately decoded keys with
        // the same text count as one key even though they are different String objects; the second
        // put then overwrites the first.
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GroupLiveApplyCancelMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), InviteJoinGroupResultMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), InviteJoinGroupMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), RequestJoinGroupResultMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), RequestJoinGroupMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GroupInfoMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), CreateGroupMsgContent.class);

        // The blank line above is spacing only: this and the following entries still go into the
        // first map, the same object that getMessageTypes later returns.
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LeaveGroupMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LeavePrimeFamMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), DismissGroupMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GroupCardMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), AdminManageMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GroupMuteMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GuestCountMsgContent.class);
        // The MaskGame entries are adjacent only in the source text. A HashMap keeps no insertion
        // order, so iterating this map yields entries in hash order, not in the order written
        // here.
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), MaskGameGiftMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), MaskGameLockingMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), MaskGameMaskMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), MaskGameRefreshMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), MaskGameRewardMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), MaskGameStartMsgContent.class);
        // To add a type, import its class and add a put. To drop one, remove the put and then the
        // import. A put that names a class without importing it or qualifying it does not compile,
        // while an import left behind still compiles.
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), MsgFlowTranslateMessage.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), Interact2MsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), InteractEndMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), InteractEndUserMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), InteractEntryMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), InteractMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), InteractPreviewMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), InteractSuccessMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), InteractSwitch2MsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), InteractSwitchMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LeaveChatroomMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GroupTxtMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LetterTxtMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LetterSysMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LevelUpMsgContent.class);
        // HashMap places no constraint on values, so one class could be registered under several
        // keys without conflict. Only the keys must be distinct for each entry to survive.
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LiveShareDoneUVMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LiveStatMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LiveVideoStopMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), ManagerMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), PraiseCountMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), PraiseMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), ShareVideoMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), VidSucMsgContent.class);
        // Any key that never got a put here finds no class in this map. Map.get on such a key
        // returns null, so leaving a type out is different from registering it with some
        // placeholder class.
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), SystemMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), BonusTaskMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TopFansRankMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), WarGiftMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), WarRefreshMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), ActressAskFollowerMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), ChatConfigMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), ChatMultiMediaMsgContent.class);
        // Several registered classes end in Msg or Message rather than MsgContent. The raw-typed
        // map accepts them all alike, because the value type carries no bound.
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GhostGameStartMsg.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TempletGameStartMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), PlanetGameStartMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), PlanetGiftMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), PlanetStarRefreshMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GiftWorldMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), BagProduceInvalidMsg.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), AnchorLevelUpMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), ChargePrizeMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), CardGiftMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), CardChestMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), RedPacketMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), InteractSwitchVcallMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), InteractSevenApplyMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), InterActNineSuccessMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), InteractSevenEndUserMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), InteractSevenEndContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), SevenLiveApplyCancelMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), SevenUserMuteMsgContent.class);
        // Related classes are not always adjacent. PKAutoReadyMsgContent sits among the RendaBex
        // entries, and further RendaBex classes appear both later in this map and in the second
        // map. Placement affects nothing except which map holds each class.
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), RendaBexEndMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), RendaBexSuccessMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), RendaBexRankChangeMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), PKAutoReadyMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), RendaBexWinRewardContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), RendaBexSurpriseContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), RendaBexHostRankContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), FollowActressServerMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GameMatchMessage.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), RendaBexPlayAgainFaildContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GuardStarMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), RendaBexTopListChangeMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), NewUserGiftMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), HostDiamondMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), FirstGiftUserMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), ChestKeyMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), SittingRewardMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), ConstelCardMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), UserFirstFollowMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), UserRefreshSwitchMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), H5NoticeMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), FansTagLevelUpMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), DailyTaskMsgContent.class);
        // VipLevelUpdateContentMsg and VipExpChangeMsg are put a few lines apart into the same
        // map. Because order between distinct keys does not matter, entries can be regrouped
        // without changing behaviour as long as each stays in the same map.
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), VipLevelUpdateContentMsg.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GetFansTagMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), RendaBexDissmissLiveContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), VipExpChangeMsg.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), CreateKingDomMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), SelviTecInviteConnectBeamMessage.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TeamPKUpLiveInviteMessage.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), InviteNewUserEventMessage.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TeamPKCreateTeamInviteMessage.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TeamPKQuitTeamMessage.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TeamPKBattleMatchMessage.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TeamPKInviteAgainMessage.class);
        // Each HashMap put takes amortised constant time, so the cost of this method grows with
        // the number of entries plus whatever each decodeViaL call costs. Every invocation of the
        // method repeats all of those calls.
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TaskNotifyContentMsg.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TaskListUpdateMsg.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), BonusMsgContentCountdown.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), BonusMsgContentCountdownFinal.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), BonusUpdateMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TelneVelMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), BonusMsgContentNew.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), BonusMsgContentFinal.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LegionMontheTaskMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LegionDayTaskMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GroupFreezeMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), SysmsgControlMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GroupAllMuteMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), KindomToLegionStartMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), KindomToLegionDalyToastMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), KindomToLegionEndDalyToastMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), KindomToLegionSuccessToastMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LegionJoinItemMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LegionBoxProgressMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LegionBoxReceiveMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LegionBoxReceiveTipsMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LegionRewardBoxMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LegionRewardBoxReceiveMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), NVIPToolsMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), ActiveDialogLetterMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LuckyTurntableRewardMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), ChangePayLiveMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), AnnouncementMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LMLegionMsgPinUpdateContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LMFamilyMsgPinUpdateContent.class);
        // The AIChat and AIMode entries go into this first map, while AILiveStartMsgContent and
        // AILiveStyleChangeUIContent are put into the second. A shared name prefix says nothing
        // about which map a class is in; only these lines decide it.
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), AIChatMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), AIModeStateChangeContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), AIModeStyleChangeContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LiveChatCallContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LiveChatGiftContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LiveChatAudioContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), VideoCallMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), AIChatRenewMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LiveNonSignTaskMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LiveNoncontractedAnchorLightContent.class);

        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), NotificationCommonMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GroupChatMessageWithDrawMsgContent.class);
        // The Note classes come from packages other than com.app.immsg.msg, yet they share one key
        // space with every other entry in this map. A key produced for them must therefore differ
        // from every key above, or one of the colliding classes is lost.
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), NoteTxtMsgContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), NoteOpenInvinteContent.class);
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), NoteAudioMsgContent.class);
        // This is the last put into the first map. Nothing later in this method adds to it, so at
        // handoff getMessageTypes exposes exactly what was put up to here.
        registeredMsgTypes.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), StayWithMessageMessage.class);

        // A second HashMap, also raw-typed and never reassigned, so the anonymous source can
        // capture it too. It is a separate key space: a key present in both maps does not
        // conflict, and each map keeps its own class for it.
        Map<String, Class> registeredMsgTypes2 = new HashMap<>();

        // Entries here follow the same put rules as the first map: the key is evaluated first, a
        // later line overwrites an earlier equal key, and the return value is ignored. Only the
        // route differs, because this map reaches the bridge through getLayerMessageTypes.
        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TestNormalLevelMsg.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TreasureboxMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), NoticeCommonMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), ConstelEventMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), RendaBexSendPunishGift.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), OfficialNextVideoMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), OfficialReadyMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), OfficialDelayRequestMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), ShareContentMessage.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), BoxCommenLayerMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), NineVcallSwitchJoinTypeMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), NineNewVcallControlPositionMsgContent.class);

        // Moving an entry from this map to the first, or back, leaves its key and class unchanged
        // but changes which getter returns it. A lookup made against only one of the two maps
        // would then stop or start finding that class.
        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), PopSystemMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LeaderBoardChangeContentMessage.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), PKNonscreenStartMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), PKNonscreenRefreshMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), PKNonscreenEndMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), NineMultiMuteContentMessage.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), PassMuteContentMessage.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GroupAudioOperMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), ChatH5MsgContent.class);

        // More RendaBex classes are registered here rather than beside their relatives in the
        // first map. The split between the maps follows no naming pattern, so the map a class
        // belongs to must be read from these lines, not from its name.
        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), RendaBexMatchResultContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), RendaBexInviteContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), RendaBexThanksContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), RendaBexAcceptContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TaskBonusMessages.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), AnnouncectlMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), WorldMessageContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), UploadCoverLiveMessage.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), ChestRainMsgContent.class);

        // The blank lines between entries in this map are spacing only. Every put from the
        // creation of this map down to the handoff targets this same map.
        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), AudioInteractMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), InteractNineTypeChangeMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), NineBeamSwitchCameraMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), AudioModeChangeMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GuildChannelMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), VoiceMuteSetContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LiveVerifyMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), RendaBexChallangeContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), SuperLuckyMsg.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), SendGiftLotteryCardMessage.class);

        // Example of the overwrite rule: if GlobalMarqueeMsg's line produced the same key as
        // PowerfulMarqueeMsg's line, the second put would return PowerfulMarqueeMsg.class, that
        // value would be discarded, and get on that key would yield GlobalMarqueeMsg.class.
        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), PowerfulMarqueeMsg.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LiveMarqueeMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GlobalMarqueeMsg.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GlobalMessageNotifyMsg.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GiftSmashGoldenEggMsg.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LuckyCardMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), MagicRewardMsg.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GarriTiaWardMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), PKAgainTipMessage.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), PKSuperScreenMessage.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), PKRidiculeMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), RendaBexUserTopPunishGiftMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), RendaBexPunishGiftShowContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), AudioWebGameStateChangeMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), PetFeedEventMessage.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LMPetAdRewardMessage.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), UpdatePetDecorateMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), PetLuckMsgContent.class);

        // TeamPKStartContent, TeamPKEndContent, TeamPKOneUserQuitContent, TeamPKScoreChangeContent
        // and TeamPKMuteContent go into this map. The other TeamPK classes, such as
        // TeamPKQuitTeamMessage and TeamPKBattleMatchMessage, were put into the first.
        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TeamPKStartContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TeamPKEndContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TeamPKOneUserQuitContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TeamPKScoreChangeContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TeamPKMuteContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), EmbeddedGameWinningMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TreasureboxMsgContentCountdown.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TreasureBoxMsgCountDownHost.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TreasureBoxMsgHost.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), StickerListContentMessage.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), StickerRemoveMessage.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), EasterEggsMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GoldGameLiveQueeMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TelneVelNotifyMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), ArtifactMessageContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), ArtifactNotdellMessageContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), MixedTreasureMessage.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), CommonH5TemplateMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), WishListMessageContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), CupidHeartPositionMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), CupidDrawbowMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), CupidHeartGuideMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), AnchorPetPendantMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LMUserFaceResetMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), MultiBeamSwitchSceneLayoutMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), MultiBeamEndUserMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), MultiBeamJoinMsgContent.class);

        // Classes with the LM prefix also appear in both maps. LMLegionMsgPinUpdateContent and
        // LMFamilyMsgPinUpdateContent were put into the first map, and these are put into the
        // second.
        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LMGoldCardBidMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LMOBSMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LMOBSRankMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LMOpenH5DialogMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LiveActivitiesResultMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LiveBlindBoxBufferMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), HalloweenStartMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), HalloweenEndMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LMVotePanelMessageContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LMVoteVoteMessageContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GameContainerEventMessage.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), ActiveDialogMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LiveClubActStartMessage.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LiveClubActEndMessage.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), YouTubeSyncMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), RoomLevelUplMsg.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), RoomLevelPriviChangeMsg.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), BeameMoticonsMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), GiftSetHideEffectMessage.class);

        // Like the first map, this one starts at capacity 16 and doubles as its distinct-key count
        // passes 12, 24, 48 and 96, that is, on the 13th, 25th, 49th and 97th distinct key.
        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), PartyStartMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), PartyEndMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), PartyDecorateUpdateMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), PartyTaskUpdateMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), PartyTaskPriceMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LiveRoomActionsMessage.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), EggLuckyDoubleMessage.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), EggLuckyRewardMessage.class);

        // The H2HBounty classes here and the H2h prop classes further down differ in the letter
        // case of their prefix. Class literals are exact, so each line names one specific class,
        // and a case slip would refer to a different class or fail to compile.
        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), H2HBountyAwardMsg.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), H2HBountyContinueMsg.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), H2HBountyResultMsg.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), AnchorSubscriptionMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), SendToAllUserGiftContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), AILiveStartMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), AILiveStyleChangeUIContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), StudioGameMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), ThemeContestMessageContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), AlveRelEntranceMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LiveRoomRightTopItemMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TarotSwitchChangeContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TarotUpdateDataMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LiveRoomCommonMessageContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TorveLiaMessageContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), TorveLiaBoardingMessageContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), RechargeOffersMessageContent.class);

        // Like the Note classes in the first map, this class is imported from another package. Its
        // key needs to be unique only within this map, not across both.
        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), EllatiaPlayerSynMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), BeamActivityNotifyMessage.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), LiveDiamondResignMessageContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), ExclusiveMessageContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), MultiBeamSwitchChangeVoiceMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), HammerMsgContent.class);

        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), H2hPropFirstEffectMsgContent.class);

        // This is the final put. The map is complete before the next statement hands it over, and
        // nothing later in this method adds to it.
        registeredMsgTypes2.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), H2hUsingPropsMsgContent.class);

        // app.im.bridge.MessageTypeRegistry has the same simple name as this class, so it is
        // written out in full; importing it would clash with the enclosing class's name and fail
        // to compile. getInstance runs only after both maps are complete, so the source handed
        // over already holds every entry.
        app.im.bridge.MessageTypeRegistry.getInstance().loadMessageTypes(
                new app.im.bridge.MessageTypeRegistry.MessageTypeSource() {
                    // The annotation makes the compiler check that this method matches one
                    // declared by MessageTypeSource. If that interface method were renamed or its
                    // signature changed, this line would fail to compile rather than leave an
                    // unused method behind.
                    @Override
                    public Map<String, Class> getMessageTypes() {
                        // Returns the captured local map object itself, so repeated calls give
                        // back the same instance. Any change made through the returned reference
                        // is a change to that very map.
                        return registeredMsgTypes;
                    }

                    @Override
                    public Map<String, Class> getLayerMessageTypes() {
                        // Same pattern for the second map: the captured registeredMsgTypes2 is
                        // returned directly. The two getters therefore never share an entry unless
                        // the same key and class were put into both maps.
                        return registeredMsgTypes2;
                    }
                });

        // The returned instance is discarded, so the call is kept only for whatever getInstance
        // does when it is called. It runs after loadMessageTypes has returned and is skipped when
        // an earlier step throws; moving it above the handoff would reverse that order.
        ChatRoomManager.getInstance();
    }
}
