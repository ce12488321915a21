/*
 * Turns one home-page response into a chain of queued steps and reports the parsed state back.
 * buildTaskChain creates a loader, then puts a prep step, a parse step and a sub-task runner into
 * the queue's pending list and makes a finish step the queue's current task, storing the loader's
 * shared LoadResult in the queue. The parse step reads the page object, may fill results through
 * parseBanners, and appends runnables to the loader's tasks list. The runner executes those
 * runnables in insertion order. The finish step calls the after-hook if one is given; otherwise it
 * delivers the LoadResult to the callback or to the config's handler.
 */
package app.home2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.galvatix.tasksystem.banner.BannerData;
import com.galvatix.tasksystem.banner.BannerItemData;

import session.CallSession;
import app.main.UserInfo2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.homefeed.callbacks.Category;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.CryptoTables;
import app.util.DeviceChecks;

import app.ui.listeners2.HomeDataUpdateTask;
import app.ui.listeners2.HomeDataLoadTask;
import app.ui.listeners2.HomeDataClearTask;
import app.ui.listeners2.CacheRefreshRunnable;
import app.ui.listeners2.CacheClearRunnable;
import app.ui.listeners2.HomePageUpdateTask;
import app.ui.listeners2.ItemBatchRunnable;
import app.ui.listeners2.PlaylistLoadRunnable;
import app.ui.listeners2.CallbackRunnable;

import app.connection.FileLogger;
import app.dialog15.DebugFlags;
import app.cache4.PageEntry;
import app.taskqueue.TaskQueue;
import app.taskqueue.Task2;
import app.home.tab.ResultCallback;
import sections.SectionData;
import sections.ChannelData;
import app.text.StringUtils2;

public final class HomeDataLoader {

	public static final String logTag;

	/**
	 * Shared result object. The constructor seeds it from the config, the parse step sets hasMore
	 * and hasItems, it is stored in the queue, and it becomes the obj of the finish message.
	 */
	public final HomePageRequester.LoadResult state = new HomePageRequester.LoadResult();

	/**
	 * Set by the parse step before parseBanners runs, so section items and each CallSession
	 * receive this load's value.
	 */
	public String requestToken;

	/**
	 * Null until parseBanners runs, and each call replaces the list; the item batch runnable gets
	 * whatever this holds at the moment items are scanned.
	 */
	public ArrayList<PageEntry> results;

	public final HomePageRequester requester;

	public final LoadConfig config;

	public JSONArray itemArray;

	/**
	 * Filled during parsing and run one by one, in order, by the sub-task step; when parseBanners
	 * adds its section runnable, that runnable comes before the cache and item runnables.
	 */
	public final List<Runnable> tasks = new ArrayList<>();

	static {
		// Builds logTag once, at class load, by XORing each byte with the key; the key index wraps
		// back to 0 when it passes the key length.
		byte[] encoded = {};
		byte[] key = {-112, 36};
		int length = encoded.length;
		int keyLength = key.length;
		int i = 0;
		int k = 0;
		while (i < length) {
			if (k >= keyLength) {
				k = 0;
			}
			encoded[i] ^= key[k];
			i++;
			k++;
		}
		Charset charset = StandardCharsets.UTF_8;
		logTag = new String(encoded, charset);
	}

	public HomeDataLoader(HomePageRequester requester, LoadConfig config) {
		this.requester = requester;
		this.config = config;
		// The config's source becomes status, and the parse step requires status to be 1; allowAdd
		// maps to refresh and forced maps to cached.
		this.state.data = config.data;
		this.state.status = config.source;
		this.state.refresh = config.allowAdd;
		this.state.cached = config.forced;
	}

	/**
	 * The prep, runner and finish steps use config.handler when it is set, else a handler on the
	 * main looper; the parse step gets no handler. Nothing executes here, and the caller drives
	 * the returned queue.
	 */
	public static TaskQueue buildTaskChain(final LoadConfig config,
			final HomePageRequester requester, final ResultCallback callback,
			final Task2 before, final Task2 after) {
		Handler handler = config.handler;
		Handler uiHandler = new Handler(Looper.getMainLooper());
		TaskQueue queue = new TaskQueue();
		final HomeDataLoader loader = new HomeDataLoader(requester, config);
		Handler prepTaskHandler = handler != null ? handler : uiHandler;

		Task2 prepTask = new Task2(prepTaskHandler) {
			@Override
			public int execute(int taskCode, TaskQueue taskQueue) {
				// The optional before-hook runs with code 0, ahead of this step's own work.
				if (before != null) {
					before.execute(0, taskQueue);
				}
				HomePageRequester.LoadResult loadResult = loader.state;
				String dataTag = HomePageDataMgr.TAG;
				HomePageDataMgr.DataMgrHolder.manager.getCount(loader.config.type);
				Objects.requireNonNull(loadResult);
				return 0;
			}
		};

		final Task2 parseTask = new Task2((Handler) null) {
			@Override
			public int execute(int taskCode, TaskQueue queue) {
				int result = 0;
				parse: {
					// Any status other than 1 fails at once with -1, and nothing is queued.
					if (1 != loader.state.status) {
						result = -1;
					} else {
						JSONObject dataObj = (JSONObject) loader.config.data;
						JSONObject pageObj;
						pageFound: {
							pageFailed: {
								// A null data object, or a failure reading the page object, ends
								// in pageObj = null and result -1000. A failure reading only the
								// item array keeps the page and leaves itemArray as it was.
								if (dataObj != null) {
									try {
										pageObj = (JSONObject) dataObj.get(CryptoTables.tableL.decode(
												new byte[] {}, new byte[] { -30, 21 }));
										pageObj.optLong(CryptoTables.tableL.decode(
												new byte[] {}, new byte[] {}));
										loader.requestToken = pageObj.optString(
												CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
										System.currentTimeMillis();
										// hasMore is true only when this field is non-empty and
										// differs from the fixed comparison string; an empty field
										// gives false.
										if (!TextUtils.isEmpty(pageObj.optString(CryptoTables.tableL.decode(
												new byte[] {}, new byte[] {})))) {
											loader.state.hasMore = !TextUtils.equals(
													CryptoTables.tableL.decode(new byte[] {}, new byte[] {}),
													pageObj.optString(CryptoTables.tableL.decode(
															new byte[] {}, new byte[] {})));
										} else {
											loader.state.hasMore = false;
										}
									} catch (Exception ex) {
										// The failure is logged under logTag, using a prefix built
										// from masked bytes followed by the exception message;
										// control then falls through to pageObj = null.
										String loggerTag = logTag;
										StringBuilder sb = new StringBuilder();
										byte[] message = {};
										byte[] messageKey = { 97, -9 };
										int k = 0;
										int i = 0;
										while (i < 24) {
											if (k >= 2) {
												k = 0;
											}
											message[i] ^= messageKey[k];
											i++;
											k++;
										}
										Charset charset = StandardCharsets.UTF_8;
										FileLogger.logEvent(loggerTag,
												sb.append(new String(message, charset))
														.append(ex.getMessage()).toString());
										break pageFailed;
									}
									try {
										byte[] itemsKey = new byte[10];
										itemsKey[0] = -91;
										itemsKey[1] = -15;
										itemsKey[2] = -73;
										itemsKey[3] = -3;
										itemsKey[4] = -68;
										itemsKey[5] = -57;
										itemsKey[6] = -70;
										itemsKey[7] = -10;
										itemsKey[8] = -75;
										itemsKey[9] = -9;
										loader.itemArray = (JSONArray) pageObj.get(
												CryptoTables.tableL.decode(itemsKey, new byte[] {}));
										break pageFound;
									} catch (Exception ex) {
										break pageFound;
									}
								}
							}
							pageObj = null;
						}
						if (pageObj == null) {
							result = -1000;
						} else {
							String tag = loader.config.type;
							// Banner, section, channel and anchor data are parsed only when flag 1
							// is set for this type and additions are allowed.
							if (DebugFlags.isFlagSet(tag, 1)
									&& loader.config.allowAdd) {
								loader.parseBanners(pageObj);
							}
							if (loader.config.allowAdd) {
								// With allowAdd, exactly one cache runnable is chosen. Any of
								// flags 13, 11 or 16 gives CacheClearRunnable. Otherwise any of
								// flags 1, 9, 25, 26, 108 or 27, or a type equal to either
								// Category key, gives CacheRefreshRunnable. Otherwise flag 42
								// gives HomeDataLoadTask, a type starting with "89" gives
								// HomeDataClearTask, and anything else, including a null type,
								// gives HomeDataUpdateTask. Example: a type with flag 9 and none
								// of 13, 11, 16 gets a refresh.
								if (!DebugFlags.isFlagSet(tag, 13)
										&& !DebugFlags.isFlagSet(tag, 11)
										&& !DebugFlags.isFlagSet(tag, 16)) {
									refreshAdded: {
										notRefresh: {
											if (!DebugFlags.isFlagSet(tag, 1)
													&& !DebugFlags.isFlagSet(
															tag, 9)
													&& !DebugFlags.isFlagSet(
															tag, 25)
													&& !DebugFlags.isFlagSet(
															tag, 26)
													&& !DebugFlags.isFlagSet(
															tag, 108)
													&& !DebugFlags.isFlagSet(
															tag, 27)
													&& !TextUtils.equals(tag,
															Category.buildPrefixKey(0))
													&& !TextUtils.equals(
															tag,
															Category.buildSuffixKey(0))) {
												break notRefresh;
											}
											loader.tasks.add(new CacheRefreshRunnable(
													loader, tag));
											break refreshAdded;
										}
										if (DebugFlags.isFlagSet(tag, 42)) {
											loader.tasks.add(new HomeDataLoadTask(
													loader, tag));
										} else if (tag == null
												|| !tag.startsWith(String
														.valueOf(89))) {
											loader.tasks.add(new HomeDataUpdateTask(
													loader, tag));
										} else {
											loader.tasks.add(new HomeDataClearTask(
													loader, tag));
										}
									}
								} else {
									loader.tasks.add(new CacheClearRunnable(
											loader, tag));
								}
							}
							if (loader.itemArray != null
									&& loader.itemArray.length() > 0) {
								// Duplicates are always removed when flag 10 or 41 is set;
								// otherwise they are removed only when the type equals a string
								// built from masked bytes.
								if (!DebugFlags.isFlagSet(tag, 10)
										&& !DebugFlags.isFlagSet(tag, 41)) {
									byte[] dedupTag = {};
									byte[] dedupKey = { 65, -66 };
									int i = 0;
									int k = 0;
									while (i < 24) {
										if (k >= 2) {
											k = 0;
										}
										dedupTag[i] ^= dedupKey[k];
										i++;
										k++;
									}
									Charset charset = StandardCharsets.UTF_8;
									if (new String(dedupTag, charset).equals(tag)) {
										loader.itemArray = HomePageRequester
												.removeDuplicateItems(loader.itemArray);
									}
								} else {
									loader.itemArray = HomePageRequester
											.removeDuplicateItems(loader.itemArray);
								}
							}
							if (loader.itemArray != null
									&& loader.itemArray.length() > 0) {
								JSONArray items = loader.itemArray;
								LoadConfig conf = loader.config;
								boolean isAdd = conf.allowAdd;
								ArrayList<PageEntry> entries = loader.results;
								Handler h = conf.handler;
								int itemRc = 0;

								// A null element stops the scan with -10, which becomes result
								// -5010. Runnables already added for earlier elements stay in
								// tasks, but hasItems is not set and no PageLoadTask is queued.
								scanItems: {
									if (items != null && items.length() > 0) {
										// With flag 42 and allowAdd, the callback runnable is
										// queued ahead of the per-item updates.
										if (DebugFlags.isFlagSet(tag, 42)
												&& isAdd) {
											loader.tasks.add(new CallbackRunnable(
													loader, tag));
										}

										for (int idx = 0; idx < items.length(); ++idx) {
											JSONObject itemObj = items
													.optJSONObject(idx);
											if (itemObj == null) {
												itemRc = -10;
												break scanItems;
											}

											// Elements that don't convert to a session are skipped
											// without error; each converted session gets this
											// load's request token.
											CallSession session = CallSession
													.fromJson(itemObj);
											if (idx == 0 && session != null) {
												Objects.requireNonNull(loader.state);
											}

											if (session != null) {
												session.requestToken = loader.requestToken;
												// Flag 66 takes precedence, so a type with both 66
												// and 70 gets displayType 101.
												if (DebugFlags.isFlagSet(tag,
														66)) {
													session.displayType = 101;
												} else if (DebugFlags.isFlagSet(
														tag, 70)) {
													session.displayType = 102;
												}
												loader.tasks.add(new HomePageUpdateTask(
														loader, session, isAdd,
														tag));
											}
										}
										// Set only after a full pass over a non-empty array; it
										// enables the playlist runnable and the count bump in
										// PageLoadTask.
										loader.state.hasItems = true;
										loader.tasks.add(new ItemBatchRunnable(
												loader, entries, tag, isAdd,
												h));
									}
									itemRc = 0;
								}

								if (itemRc != 0) {
									// The offset keeps item errors apart from the -1 and -1000
									// codes: -10 becomes -5010.
									result = itemRc - 5000;
									break parse;
								}
							}
							// Queued for every page that parses without an item error, even when
							// there are no items.
							loader.tasks.add(new PageLoadTask(loader, tag));
							if (loader.state.hasItems) {
								loader.tasks.add(new PlaylistLoadRunnable(
										loader, tag));
							}
						}
					}
				}
				// Any nonzero code sets both paused and active on the queue.
				if (result != 0) {
					queue.paused = true;
					queue.active = true;
				}
				return result;
			}
		};

		Handler runTaskHandler = handler != null ? handler : uiHandler;
		Task2 subTasks = new Task2(runTaskHandler) {
			@Override
			public int execute(int taskCode, TaskQueue taskQueue) {
				// Runs in insertion order on this step's handler; an exception in one runnable
				// stops the rest.
				for (int i = 0; i < loader.tasks.size(); i++) {
					loader.tasks.get(i).run();
				}
				return 0;
			}
		};
		Handler finalHandler = handler != null ? handler : uiHandler;
		Task2 finishTask = new Task2(finalHandler) {
			@Override
			public int execute(int taskCode, TaskQueue taskQueue) {
				// An after-hook replaces the default finish, so neither onReset nor the message is
				// sent.
				if (after != null) {
					after.execute(0, taskQueue);
				} else {
					if (config.allowAdd && callback != null) {
						callback.onReset();
					}
					
					Handler msgHandler = handler;
                    Message msg;
                    // When a handler exists the message comes from obtainMessage, tying it to that
                    // handler; otherwise a bare Message is built.
                    if(msgHandler != null){
                        msg = msgHandler.obtainMessage();
                    } else {
                        msg = new Message();
                    }
					msg.what = config.sceneCode;
					msg.obj = loader.state;
					// The callback takes precedence over the handler; with neither, the message is
					// built but not delivered.
					if (callback != null) {
						callback.onLoaded(msg);
					} else if (msgHandler != null) {
						msgHandler.sendMessage(msg);
					}
				}
				return 0;
			}
		};
		// Stores the shared state in the queue under a key built from masked bytes.
		byte[] stateKey = {};
		byte[] stateXor = { 35, -55 };
		int i = 0;
		int k = 0;
		while (i < 13) {
			if (k >= 2) {
				k = 0;
			}
			stateKey[i] ^= stateXor[k];
			i++;
			k++;
		}
		Charset charset = StandardCharsets.UTF_8;
		queue.put(new String(stateKey, charset), loader.state);
		// Prep runs first, then parse, then the runner, which depends on the tasks that parse
		// fills; the finish step is set as current rather than placed in pending.
		queue.pending.add(0, prepTask);
		queue.pending.add(parseTask);
		queue.pending.add(subTasks);
		queue.current = finishTask;
		return queue;
	}

	/**
	 * Returns true only when StringUtils2.compare, called with third argument 0 on two strings
	 * built from masked bytes, returns 1; any other result gives false.
	 */
	public static boolean isFeatureEnabled() {
		String modelCode = DeviceChecks.firstText;
		byte[] first = {};
		byte[] firstKey = { -21, -124 };
		boolean enabled = false;
		int i = 0;
		int k = 0;
		while (i < 21) {
			if (k >= 2) {
				k = 0;
			}
			first[i] ^= firstKey[k];
			i++;
			k++;
		}
		Charset charset = StandardCharsets.UTF_8;
		String firstText = new String(first, charset);
		byte[] second = {};
		byte[] secondKey = { -104, 70 };
		int j = 0;
		int m = 0;
		while (j < 7) {
			if (m >= 2) {
				m = 0;
			}
			second[j] ^= secondKey[m];
			j++;
			m++;
		}
		Charset charset1 = StandardCharsets.UTF_8;
		return StringUtils2.compare(firstText, new String(second, charset1), 0) == 1 ? true : enabled;
	}

	/**
	 * Fills results from up to five independent parts of the page. Each part has its own try
	 * block, so a failure skips only that part. Always returns 0. Entry order codes are 1061 for a
	 * single banner, 1069 for a section, 1087 for a channel, 1062 for a banner group and 1089 for
	 * anchors.
	 */
	public final int parseBanners(JSONObject data) {
		this.results = new ArrayList<>();

		try {
			JSONArray e = (JSONArray) data.opt(CryptoTables.decodeViaL(
					new byte[] {}, new byte[] {}));
			if (e != null) {
				int length = e.length();
				if (length > 0) {
					for (int i = 0; i < length; ++i) {
						// Each banner item becomes its own entry, keyed by the item's order; items
						// that fail to convert are skipped.
						BannerItemData items = BannerItemData.fromJson(e.optJSONObject(i));
						if (items != null) {
							PageEntry entry = new PageEntry();
							entry.order = 1061;
							entry.key = items.order;
							entry.payload = items;
							this.results.add(entry);
						}
					}
				}
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}

		try {
			JSONObject sub1 = (JSONObject) data
					.opt(CryptoTables.decodeViaL(new byte[] {}, new byte[] {}));
			if (sub1 != null) {
				int sectionId = sub1.optInt(CryptoTables.decodeViaL(
						new byte[] {}, new byte[] {}));
				String sectionName = sub1.optString(CryptoTables.decodeViaL(
						new byte[] {}, new byte[] {}));
				String sectionTitle = sub1.optString(CryptoTables.decodeViaL(
						new byte[] {}, new byte[] {}));
				String sectionUrl = sub1.optString(CryptoTables.decodeViaL(
						new byte[] {}, new byte[] {}));
				sub1.optString(CryptoTables.decodeViaL(
						new byte[] {}, new byte[] {}));
				sub1.optString(CryptoTables.decodeViaL(
						new byte[] {}, new byte[] {}));
				JSONArray sectionItems = sub1.optJSONArray(CryptoTables.decodeViaL(
						new byte[] {}, new byte[] {}));
				SectionData section = new SectionData();
				section.setId(sectionId);
				section.setName(sectionName);
				section.setTitle(sectionTitle);
				section.setUrl(sectionUrl);
				// Section items carry this load's request token, so this method must run after the
				// parse step has read the token.
				final ArrayList<CallSession> items2 = new ArrayList<>();
				if (sectionItems != null && sectionItems.length() > 0) {
					for (int i = 0; i < sectionItems.length(); ++i) {
						CallSession item2 = CallSession.fromJson(sectionItems.optJSONObject(i));
						if (item2 != null) {
							item2.setRemark(this.requestToken);
							items2.add(item2);
						}
					}
				}

				section.setItems(items2);
				// A section with no converted items adds neither an entry nor a runnable.
				if (!items2.isEmpty()) {
					final PageEntry sectionEntry = new PageEntry();
					sectionEntry.order = 1069;
					sectionEntry.key = String.valueOf(sectionId);
					sectionEntry.payload = section;
					this.results.add(sectionEntry);
					// Deferred to the sub-task step: it clears one manager list, then adds each
					// section item in order, both under keys built from masked bytes.
					this.tasks.add(new Runnable() {
						@Override
						public void run() {
							String dataTag = HomePageDataMgr.TAG;
							HomePageDataMgr mgr = HomePageDataMgr.DataMgrHolder.manager;
							byte[] clearKey = { -38, -50 };
							byte[] clearXor = { -19, -6 };
							int clearLength = clearKey.length;
							int clearXorLength = clearXor.length;
							int i = 0;
							int k = 0;
							while (i < clearLength) {
								if (k >= clearXorLength) {
									k = 0;
								}
								clearKey[i] ^= clearXor[k];
								i++;
								k++;
							}
							Charset charset = StandardCharsets.UTF_8;
							mgr.clearData(new String(clearKey, charset));

							for (int j = 0; j < items2.size(); ++j) {
								HomePageDataMgr itemMgr = HomePageDataMgr.DataMgrHolder.manager;
								byte[] addKey = { -34, -46 };
								byte[] addXor = { -23, -26 };
								int addLength = addKey.length;
								int addXorLength = addXor.length;
								int a = 0;
								int b = 0;
								while (a < addLength) {
									if (b >= addXorLength) {
										b = 0;
									}
									addKey[a] ^= addXor[b];
									a++;
									b++;
								}
								Charset charset1 = StandardCharsets.UTF_8;
								itemMgr.addItem(new String(addKey, charset1), items2.get(j));
							}

						}
					});
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			JSONObject channelObj = (JSONObject) data.opt(CryptoTables.decodeViaL(
					new byte[] {}, new byte[] {}));
			if (channelObj != null) {
				int channelId = channelObj.optInt(CryptoTables.decodeViaL(
						new byte[] {}, new byte[] {}));
				String channelName = channelObj.optString(CryptoTables.decodeViaL(
						new byte[] {}, new byte[] {}));
				String channelTitle = channelObj.optString(CryptoTables.decodeViaL(
						new byte[] {}, new byte[] {}));
				int count = channelObj.optInt(CryptoTables.decodeViaL(
						new byte[] {}, new byte[] {}));
				String channelUrl = channelObj.optString(CryptoTables.decodeViaL(
						new byte[] {}, new byte[] {}));
				// A missing limit gives -1 while a missing id or count gives 0; the channel entry
				// is added either way.
				int limit = channelObj.optInt(CryptoTables.decodeViaL(
						new byte[] {}, new byte[] {}), -1);
				JSONArray tagArray = channelObj.optJSONArray(CryptoTables.decodeViaL(
						new byte[] {}, new byte[] {}));
				ArrayList<String> tags = new ArrayList<>();
				if (tagArray != null) {
					int length = tagArray.length();

					for (int i = 0; i < length; ++i) {
						tags.add(tagArray.getString(i));
					}
				}

				ChannelData channel = new ChannelData();
				channel.setId(channelId);
				channel.setName(channelName);
				channel.setTitle(channelTitle);
				channel.setCount(count);
				channel.setUrl(channelUrl);
				channel.setLimit(limit);
				channel.setTags(tags);
				PageEntry channelEntry = new PageEntry();
				channelEntry.order = 1087;
				channelEntry.key = String.valueOf(channelId);
				channelEntry.payload = channel;
				this.results.add(channelEntry);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			JSONObject bannerObj = (JSONObject) data.opt(CryptoTables.decodeViaL(
					new byte[] {}, new byte[] {}));
			if (bannerObj != null) {
				String bannerOrder = bannerObj.optString(CryptoTables.decodeViaL(
						new byte[] {}, new byte[] {}));
				JSONArray bannerArray = bannerObj.optJSONArray(CryptoTables.decodeViaL(
						new byte[] {}, new byte[] {}));
				if (bannerArray != null) {
					int bannerCount = bannerArray.length();
					if (bannerCount > 0) {
						ArrayList<BannerItemData> bannerItems = new ArrayList<>();

						for (int i = 0; i < bannerCount; ++i) {
							BannerItemData item = BannerItemData.fromJson(bannerArray.optJSONObject(i));
							if (item != null) {
								bannerItems.add(item);
							}
						}

						// The group entry is added only when at least one item converts, and it is
						// keyed by the group's order string.
						if (bannerItems.size() > 0) {
							BannerData bannerData = new BannerData();
							bannerData.order = bannerOrder;
							bannerData.data = bannerItems;
							PageEntry bannerEntry = new PageEntry();
							bannerEntry.order = 1062;
							bannerEntry.key = bannerOrder;
							bannerEntry.payload = bannerData;
							this.results.add(bannerEntry);
						}
					}
				}
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}

		// An exception anywhere in this block drops the whole anchor list; an empty list adds no
		// entry, and the anchor entry has no key.
		try {
			JSONArray list = data.optJSONArray(CryptoTables.decodeViaL(
					new byte[] {}, new byte[] {}));
			ArrayList<UserInfo2> anchors = new ArrayList<>();
			int i;
			if (list != null) {
				for (i = 0; i < list.length(); ++i) {
					JSONObject e = list.optJSONObject(i);
					if (e != null) {
						anchors.add(UserInfo2.fromJson(e));
					}
				}
			}

			if (!anchors.isEmpty()) {
				PageEntry anchorEntry = new PageEntry();
				anchorEntry.order = 1089;
				anchorEntry.payload = anchors;
				this.results.add(anchorEntry);
			}
		} catch (Exception exc) {
			// malformed entries are skipped
		}

		return 0;
	}

	/**
	 * Input to one load. data holds the response object the parse step reads. source becomes
	 * state.status, which must be 1. allowAdd gates banner parsing, the cache runnables and
	 * onReset. sceneCode becomes the finish message's what. count is checked by PageLoadTask.
	 * handler picks the thread for the prep, runner and finish steps, and it receives the message
	 * when there is no callback.
	 */
	public static final class LoadConfig {
		public Object data;

		public int count;

		public int sceneCode = 101;

		public boolean forced;

		public String type;

		public int source;

		public Handler handler;

		public boolean allowAdd;
	}
}
