package com.brivonex.mobile.recommend.mock;

import static com.brivonex.mobile.recommend.location.ServiceAction.*;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import com.brivonex.mobile.net.request.http.HttpRequestConfig;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.session.AppConfig;

/**
 * Builds canned JSON responses as strings. Every value, numbers and booleans included, is written
 * inside quotes, so clients receive strings. Generated values are inserted without escaping, so
 * they hold no double quote or backslash; text that users send goes through escape.
 *
 * The stand-in keeps, for as long as the app runs, the places and people that its replies hand
 * out (so that a place, a profile or a question shows what the list that handed it out showed) and
 * what users send: questions, answers, favourites and the marks on answers.
 */
public final class MockResponses {

	/** Places as replies hand them out, by id: name, address, category code. */
	private static final Map<String, String[]> PLACES = new HashMap<>();

	/** Nicknames of the people that replies hand out, by user id. */
	private static final Map<String, String> USERS = new HashMap<>();

	/** Questions as replies hand them out or users ask them, by id: content, asker id, place id. */
	private static final Map<String, String[]> QUESTIONS = new HashMap<>();

	/** Ids of the questions that users asked, newest first. */
	private static final List<String> ASKED = new ArrayList<>();

	/** Answers that users sent, newest first: answer id, question id, user id, content. */
	private static final List<String[]> ANSWERED = new ArrayList<>();

	/** Favourite place ids by user id, newest first. */
	private static final Map<String, List<String>> FAVOURITES = new HashMap<>();

	/** Answers marked useful ("Y") or not useful ("N"), by answer id. */
	private static final Map<String, String> USEFUL = new HashMap<>();

	/** Ids of the answers that their askers thanked. */
	private static final Set<String> THANKED = new HashSet<>();

	/** Centres of cities in the city list, for the city of a location: name, latitude, longitude. */
	private static final String[][] CITY_CENTRES = { { "北京", "39.90", "116.40" }, { "上海", "31.23", "121.47" },
			{ "广州", "23.13", "113.26" }, { "深圳", "22.54", "114.06" }, { "成都", "30.66", "104.07" },
			{ "杭州", "30.27", "120.16" }, { "西安", "34.26", "108.94" }, { "重庆", "29.56", "106.55" },
			{ "天津", "39.13", "117.20" }, { "厦门", "24.48", "118.09" } };

	/** The last id handed out; ids grow from the start time, so no two are alike. */
	private static long lastId = System.currentTimeMillis();

	/**
	 * Category id and name, for the filter's category list and the home's popular categories.
	 */
	private static final String[][] CATEGORIES = { { "40001", "川菜" }, { "40002", "粤菜" }, { "40003", "火锅" } };

	/**
	 * Picture addresses in the replies point at this machine, so that no run reaches another host.
	 */
	public static synchronized String buildResponse(HttpRequestConfig config) {
		return buildReply(config).replace("http://tp2.sinaimg.cn", "http://127.0.0.1")
				.replace("http://pic.app.example", "http://127.0.0.1");
	}

	/**
	 * Builds the response for the request's "aid" parameter. The first matching branch returns. An
	 * aid with no branch, or any exception while building, gives "".
	 */
	private static String buildReply(HttpRequestConfig config) {
		try {
			// Throws ClassCastException if "aid" is present but not an Integer. The catch below
			// turns that into "".
			Integer aid = (Integer) config.getParams().get("aid");

			// The Weibo token exchange (SsoLoginThread) sends no aid; it is known by its address.
			if (aid == null && config.getUrl().equals(AppConfig.getContext().getString(R.string.system_url_upload_token))) {
				return buildTokenLogin(config);
			}

			if (aid == ACTION_GPS_POSITION.code) {
				// The request's coordinates, and the city whose centre is nearest to them.
				String lat = String.valueOf(config.getParams().get("latitude"));
				String lng = String.valueOf(config.getParams().get("longitude"));
				String city = nearestCity(Double.parseDouble(lat), Double.parseDouble(lng));
				StringBuilder sb = new StringBuilder();
				sb.append(buildHeader(aid));
				// Nesting is data { result { formatted_address, location { lng, lat }, business,
				// addressComponent { city } } }.
				sb.append(String.format("\"%1$s\":{", "data"));
                sb.append(String.format("\"%1$s\":{", "result"));
				sb.append(String.format("\"%1$s\":\"%2$s\",", "formatted_address", city));

                sb.append(String.format("\"%1$s\":{", "location"));
                // Coordinates are sent as quoted strings, not JSON numbers.
                sb.append(String.format("\"%1$s\":\"%2$s\",", "lng", lng));
                sb.append(String.format("\"%1$s\":\"%2$s\"}", "lat", lat));
                sb.append(",");

                sb.append(String.format("\"%1$s\":\"%2$s\",", "business", "business"));

                sb.append(String.format("\"%1$s\":{", "addressComponent"));


                // This brace closes addressComponent.
                sb.append(String.format("\"%1$s\":\"%2$s\"}", "city", city));


                // These three braces close result, data and the top-level object from buildHeader,
                // in that order.
                sb.append("}");
				sb.append("}");
				sb.append("}");
				return sb.toString();
			}

			if(aid == ACTION_GET_VDYNA_INDEX.code)
             return buildVdynaIndex(config, aid);

			if (aid == ACTION_GET_RECOMMEND_LIST.code) {
               return buildRecommendList(config, aid);
			}

			// This action is answered with the single-POI object from buildPoiDetail.
			if (aid == ACTION_GET_SHAKE.code) {
				return buildPoiDetail(config, aid);
			}
			
			// Two action codes share one builder, so both get the same response shape.
			if (aid == ACTION_GET_RECOMMEND_ITME.code || aid == ACTION_GET_MORE_TELENTS.code) {
				return buildRecommendItem(config, aid);
			}

			if (aid == ACTION_GET_RANGKING_LIST.code) {
               return buildRankingList(config, aid);
			}

            if (aid == ACTION_GET_RECOMMENDER_LIST.code) {
               return buildRecommenderList(config,aid);
            }
        
            if (aid == ACTION_GET_VDYNA_LIST.code) {
          	   return buildVdynaList(config, aid);
            }

            if (aid == ACTION_GET_VDYNA_PERSON.code) {
          	   return buildVdynaPerson(config, aid);
            }
            
            if (aid == ACTION_GET_VDYNA_GOMORE.code) {
            	return buildVdynaMore(config,aid);
            }
            
            // 首页与版本 carries the same city list, under data's "citys" after the index, the
            // version and the categories from buildHomeIndex.
            if (aid == ACTION_GET_CITYLIST.code || aid == ACTION_21.code) {
                StringBuilder sb = new StringBuilder();
                sb.append(buildHeader(aid));
                sb.append(aid == ACTION_21.code ? buildHomeIndex(config) : "");
                sb.append(String.format("\"%1$s\":[", aid == ACTION_21.code ? "citys" : "data"));

               // Order here is the order the client receives. Each entry carries its own trailing
               // comma.
               sb.append(buildCityEntry("BEIJING","北京"))
                   .append(buildCityEntry("CHAOZHOU","潮州"))
                   .append(buildCityEntry("CHANGCHUN","长春"))
                   .append(buildCityEntry("CHANGZHOU","常州"))
                   .append(buildCityEntry("CHANGDE","常德"))
                   .append(buildCityEntry("CHENGDU","成都"))
                   .append(buildCityEntry("CHONGQING","重庆"))
                   .append(buildCityEntry("DALI","大理"))
                   .append(buildCityEntry("DUNHUAN","敦煌"))
                   .append(buildCityEntry("EERDUOSI","鄂尔多斯"))
                   .append(buildCityEntry("FOSHAN","佛山"))
                   .append(buildCityEntry("FUZHOU","福州"))
                   .append(buildCityEntry("GUANGZHOU","广州"))
                   .append(buildCityEntry("GUIYANG","贵阳"))
                   .append(buildCityEntry("GUILIN","桂林"))
                   .append(buildCityEntry("HUHEHAOTE","呼和浩特"))
                   .append(buildCityEntry("HAERBIN","哈尔滨"))
                   .append(buildCityEntry("HAIKOU","海口"))
                   .append(buildCityEntry("HUANGSHAN","黄山"))
                   .append(buildCityEntry("HANGZHOU","杭州"))
                   .append(buildCityEntry("JILIN","吉林"))
                   .append(buildCityEntry("JINAN","济南"))
                   .append(buildCityEntry("KUNMING","昆明"))
                   .append(buildCityEntry("LIJIANG","丽江"))
                   .append(buildCityEntry("LANZHOU","兰州"))
                   .append(buildCityEntry("LIUZHOU","柳州"))
                   .append(buildCityEntry("LUOYANG","洛阳"))
                   .append(buildCityEntry("LUSHAN","庐山"))
                   .append(buildCityEntry("LINZHI","林芝"))
                   .append(buildCityEntry("QINGDAO","青岛"))
                   .append(buildCityEntry("SHANGHAI","上海"))
                   .append(buildCityEntry("SHENZHEN","深圳"))
                   .append(buildCityEntry("SUZHOU","苏州"))
                   .append(buildCityEntry("SANYA","三亚"))
                   .append(buildCityEntry("SHIJIAZHUANG","石家庄"))
                   .append(buildCityEntry("SHENYANG","沈阳"))
                   .append(buildCityEntry("TANGSHAN","唐山"))
                   .append(buildCityEntry("TAIYUAN","太原"))
                   .append(buildCityEntry("TIANJIN","天津"))
                   .append(buildCityEntry("XIANGGELILA","香格里拉"))
                   .append(buildCityEntry("XISHUANBANNA","西双版纳"))
                   .append(buildCityEntry("XIAMEN","厦门"))
                   .append(buildCityEntry("XIAN","西安"))
                   .append(buildCityEntry("YANTAI","烟台"))
                   .append(buildCityEntry("YINCHUAN","银川"))
                   .append(buildCityEntry("ZHUHAI","珠海"))
                   .append(buildCityEntry("ZHANGJIAJIE","张家界"));
               //list的最后一个需要用对象的返回数据
               StringBuilder lastOne = new StringBuilder();
               // Every buildCityEntry result ends with a comma, so the array needs one final entry
               // without it. This hand-built entry supplies that entry. Any city added must go in
               // the chain above, not after this one.
               lastOne.append(String.format("{\"%1$s\":\"%2$s\",", "id", nextId()));
               lastOne.append(String.format("\"%1$s\":\"%2$s\",", "name", "郑州"));
               lastOne.append(String.format("\"%1$s\":\"%2$s\"}", "py", "ZHENGZHOU"));

               sb.append(lastOne.toString());
               sb.append(aid == ACTION_21.code ? "]}}" : "]}");
               return sb.toString();
            }
            
            /**
             * 收藏相关
             */
            
            if (aid == ACTION_ADD_FAV.code || aid == ACTION_DEL_FAV.code) {
				// The place goes to the top of the user's favourites, or leaves them.
				String id = String.valueOf(config.getParams().get("id"));
				List<String> favourites = favourites(config);
				favourites.remove(id);
				if (aid == ACTION_ADD_FAV.code) {
					favourites.add(0, id);
				}
				// Add and delete favourite responses carry only ret and aid, with no data key. The
				// object is closed right after aid.
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("{\"%1$s\":\"%2$s\",", "ret", "ok"));
				sb.append(String.format("\"%1$s\":\"%2$s\"}", "aid", aid));
				return sb.toString();
			}
            
            if (aid == ACTION_GET_FAV_LIST.code) {
                return buildFavList(config, aid);
			}
            
            /**
             * 我的问答相关
             */
            
            if (aid == ACTION_GET_MYQUESITONS.code) {
                return buildMyQuestions(config, aid);
			}
            
            if (aid == ACTION_GET_MYANSWERS.code) {
                return buildMyAnswers(config, aid);
			}
            
            /**
             * 问一问相关
             */
            if (aid == ACTION_GET_QUESTION_LIST.code) {
                return buildQuestionList(config, aid);
			}
            
            if (aid == ACTION_GET_QUESTION_ITEM.code) {
                return buildQuestionItem(config, aid);
			}
            
            /**
             * poi相关
             */
            if (aid == ACTION_GET_POI_PICS.code) {
				return buildPoiPics(aid);
			}

            /**
             * 版本与消息
             */
            if (aid == ACTION_LATEST_APP_VERSION.code) {
                // One version above the installed one, so an update is offered.
                StringBuilder sb = new StringBuilder();
                sb.append(buildHeader(aid));
                sb.append(String.format("\"%1$s\":%2$s}", "data", buildVersion(config, installedVersion() + 1)));
                return sb.toString();
            }

            if (aid == ACTION_GET_MESSAGECOUNTS.code) {
                StringBuilder sb = new StringBuilder();
                sb.append(buildHeader(aid));
                sb.append(String.format("\"%1$s\":{", "data"));
                sb.append(String.format("\"%1$s\":\"%2$s\",", "myQuestionMessageNum", 2));
                sb.append(String.format("\"%1$s\":\"%2$s\"}", "myAnswersMessageNum", 1));
                sb.append("}");
                return sb.toString();
            }

            /**
             * 提交相关
             */
            if (aid == ACTION_SUBMIT_QUESTION.code) {
                // "result" is the new question's id. It starts with the asker's user id and ends
                // with "A" when asked anonymously (see buildQuestionItem). The question is kept
                // with its place, newest first.
                String uid = String.valueOf(config.getParams().get("uid"));
                String id = uid + nextId() + ("Y".equals(config.getParams().get("anon")) ? "A" : "");
                QUESTIONS.put(id, new String[] { escape(config.getParams().get("content")), uid, String.valueOf(config.getParams().get("poiId")) });
                ASKED.add(0, id);
                StringBuilder sb = new StringBuilder();
                sb.append(buildHeader(aid));
                sb.append(String.format("\"%1$s\":\"%2$s\"}", "result", id));
                return sb.toString();
            }

            if (aid == ACTION_SUBMIT_ANSWER.code || aid == ACTION_SUBMIT_POI_SHARE.code || aid == ACTION_ANSWER_THANK.code
                    || aid == ACTION_ANSWER_USEFUL.code || aid == ACTION_MSG_READ.code) {
                // Answers and the marks on answers are kept; a share or a read mark needs nothing.
                Map params = config.getParams();
                if (aid == ACTION_SUBMIT_ANSWER.code) {
                    ANSWERED.add(0, new String[] { nextId(), String.valueOf(params.get("questionId")), String.valueOf(params.get("uid")), escape(params.get("answer")) });
                } else if (aid == ACTION_ANSWER_USEFUL.code) {
                    USEFUL.put(String.valueOf(params.get("answerId")), String.valueOf(params.get("isUserfull")));
                } else if (aid == ACTION_ANSWER_THANK.code) {
                    THANKED.add(String.valueOf(params.get("answerId")));
                }
                // Like the favourite responses, only ret and aid. Without an errorMessage the
                // submission counts as accepted.
                StringBuilder sb = new StringBuilder();
                sb.append(String.format("{\"%1$s\":\"%2$s\",", "ret", "ok"));
                sb.append(String.format("\"%1$s\":\"%2$s\"}", "aid", aid));
                return sb.toString();
            }

            if (aid == ACTION_GET_QUESTION_MOREANSWER.code) {
                return buildMoreAnswers(config, aid);
            }
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

    /**
     * Paged list of 15 entries per page for pages up to 5, empty beyond that.
     */
    private static String buildVdynaList(HttpRequestConfig config,
                                         Integer aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":[", "data"));

        // Pages up to 5 get 15 items and any pageNumber above 5 gets none, e.g. pageNumber 6
        // yields "data":[]. The cast and unboxing throw when pageNumber is missing or not an
        // Integer, and buildResponse then returns "".
        int count = ((Integer)config.getParams().get("pageNumber")) > 5 ? 0 : 15;

        for (int i = 0; i < count; i++) {

            // Each poster and place has its own id, and is kept (see user and place).
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "weiboUid", user("张三" + i)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "userNick", "张三" + i));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "authInfo", ""));
            
            sb.append(String.format("\"%1$s\":\"%2$s\",", "content", "V动态内容" + i));

            // The place of the post, in the request's city, sits in a one-entry "pois" list.
            String name = address(config, i);
            sb.append(String.format("\"%1$s\":[{\"%2$s\":\"%3$s\",", "pois", "poiId", place(name, name, CATEGORIES[i % CATEGORIES.length][0])));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiName", name));
            
            sb.append(String.format("\"%1$s\":\"%2$s\"}],", "poiVval", (int)(Math.random()*10)));
            
            sb.append(String.format("\"%1$s\":\"%2$s\",", "weiboPicUrl", "http://pic.app.example/fimg/1530301_516.jpg"));
            

            sb.append(String.format("\"%1$s\":\"%2$s\",", "weiboBigPicUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));

            sb.append(String.format("\"%1$s\":\"%2$s\"}", "poiDval", (int)(Math.random()*10)));

            // Comma after every item except the last one, at index count - 1. With count 0 the
            // loop never runs and the array stays empty but valid.
            sb.append(i == count -1 ? "" : ",");
        }
        
        // "]" closes data. The following "}" closes the top-level object opened by buildHeader.
        sb.append("]");

        
        sb.append("}");

        return sb.toString();
    }

    /**
     * Paged "gos" list in the data object with the same rule: 15 entries for pageNumber up to 5,
     * none above. hasNextPage is true below page 5.
     */
    private static String buildVdynaMore(HttpRequestConfig config, Integer aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":{", "data"));
        sb.append(String.format("\"%1$s\":\"%2$s\",", "hasNextPage", ((Integer)config.getParams().get("pageNumber")) < 5));
        sb.append(buildPosts(config, (Integer) config.getParams().get("pageNumber")));
        // "}}" closes data and the top-level object.
        sb.append("}}");
        return sb.toString();
    }

    /**
     * The "gos" list of posts of the user that the request's "id" names, 15 for pageNumber up to
     * 5, none above, each about a place in the request's city.
     */
    private static String buildPosts(HttpRequestConfig config, int page) {
        StringBuilder sb = new StringBuilder();
        Object uid = config.getParams().get("id");
        int count = page > 5 ? 0 : 15;
        sb.append(String.format("\"%1$s\":[", "gos"));
        for (int i = 0; i < count; i++) {
            String address = address(config, i);
            sb.append(String.format("{\"%1$s\":[{\"%2$s\":\"%3$s\",", "pois", "poiId", place("茶餐厅" + i, address, CATEGORIES[i % CATEGORIES.length][0])));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiName", "茶餐厅" + i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiAddress", address));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiDval", (int)(Math.random()*10)));
            sb.append(String.format("\"%1$s\":\"%2$s\"}],", "poiVval", (int)(Math.random()*10)));
            sb.append(String.format("\"%1$s\":\"%2$s：", "content", nick(uid)));
            sb.append(String.format("%1$s\",", "\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba"+(int)(Math.random()*10)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "weiboPicUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "weiboBigPicUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
            sb.append(i == count -1 ? "" : ",");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * The data object holds the profile of the user that the request's "id" names, with a Weibo
     * page address, plus the first page of that user's posts (see buildPosts).
     */
    private static String buildVdynaPerson(HttpRequestConfig config, int aid) {
		Object uid = config.getParams().get("id");
		StringBuilder sb = new StringBuilder();
		sb.append(buildHeader(aid));
		sb.append(String.format("\"%1$s\":{", "data"));
		sb.append(String.format("\"%1$s\":\"%2$s\",", "id", uid));
		sb.append(String.format("\"%1$s\":\"%2$s\",", "userNick", nick(uid)));
		
		sb.append(String.format("\"%1$s\":\"%2$s\",", "content", "\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba"+(int)(Math.random()*10)));

		sb.append(String.format("\"%1$s\":\"%2$s\",", "userType", "V"));

		sb.append(String.format("\"%1$s\":\"%2$s\",", "authInfo", ""));
		
		sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));

		sb.append(String.format("\"%1$s\":\"%2$s\",", "weiboURL", "http://127.0.0.1/weibo/u/" + uid));
		
		sb.append(String.format("\"%1$s\":\"%2$s\",", "hasNextPage", true));

		sb.append(buildPosts(config, 1));
		// "}" closes data. The next brace closes the top-level object.
		sb.append("}");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Paged list, 15 entries for pageNumber up to 5, none above.
	 */
	private static String buildRecommenderList(HttpRequestConfig config, int aid) {
		StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":[", "data"));

        int count = ((Integer)config.getParams().get("pageNumber")) > 5 ? 0 : 15;

        for (int i = 0; i < count; i++) {
            // Places in the request's city, each kept under its own id.
            String address = address(config, i);
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "poiId", place("茶餐厅" + i, address, CATEGORIES[i % CATEGORIES.length][0])));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiName", "茶餐厅" + i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiAddress", address));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiAvgPrice", (int)(Math.random()*100)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiVval", (int)(Math.random()*10)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "distance", (int)(Math.random()*1000)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "content", "\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiImgUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "poiBigImgUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
            
            sb.append(i == count -1 ? "" : ",");
        }
        sb.append("]}");
        return sb.toString();
	}

    /**
     * The home index under "data", as HomeRecommendPanel reads it.
     */
    private static String buildVdynaIndex(HttpRequestConfig config, int aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":", "data"));
        sb.append(buildIndexData(config));
        sb.append("}");
        return sb.toString();
    }

    /**
     * Always 5 entries, whatever the page, under "lastVInfoData", each by its own recommender
     * about its own place in the request's city, followed by the popular categories, one per
     * category tile.
     */
    private static String buildIndexData(HttpRequestConfig config) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("{\"%1$s\":[", "lastVInfoData"));
        for (int i = 0; i < 5; i++) {
            String name = address(config, i);
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "weiboUid", user("张三" + i)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "userNick", "张三" + i));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "authInfo", "影视明星"));
            
            sb.append(String.format("\"%1$s\":\"%2$s\",", "content", "V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9"+i));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiId", place(name, name, CATEGORIES[i % CATEGORIES.length][0])));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiName", name));
            
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiVval", (int)(Math.random()*10)));

            sb.append(String.format("\"%1$s\":\"%2$s\"}", "poiDval", (int)(Math.random()*10)));

            // Five fixed entries, so 4 is the last index. The loop bound and this index must
            // change together.
            sb.append(i == 4 ? "" : ",");

            }
            // "]," closes lastVInfoData. popularCategory follows, and its "]}" closes the object.
            sb.append("],");

        sb.append(String.format("\"%1$s\":[", "popularCategory"));
        for (int i = 0; i < CATEGORIES.length; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "sinaCategoryId", CATEGORIES[i][0]));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "sinaCategoryName", CATEGORIES[i][1]));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "categoryPicUrl", "http://127.0.0.1/img/category.jpg"));
            sb.append(i == CATEGORIES.length - 1 ? "" : ",");
        }
        sb.append("]}");
        return sb.toString();
    }

    /**
     * Paged list, 15 POIs per page, each with exactly 5 users.
     */
    private static String buildRecommendList(HttpRequestConfig config, int aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":[", "data"));
        int count = ((Integer)config.getParams().get("pageNumber")) > 5 ? 0 : 15;
        for (int i = 0; i < count; i++) {
            // The place's category: the one asked for, else one of CATEGORIES in turn. Places are
            // in the request's city, each kept under its own id.
            String subType = (String) config.getParams().get("subType");
            String category = subType == null || subType.isEmpty() ? CATEGORIES[i % CATEGORIES.length][0] : subType;
            String address = address(config, i);
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "poiId", place("茶餐厅" + i, address, category)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiName", "茶餐厅" + i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiAddress", address));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "categoryCode", category));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiState", "V"));
            // The int cast truncates: *100 gives 0 to 99, *10 gives 0 to 9, *1000 gives 0 to 999.
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiAvgPrice", (int)(Math.random()*100)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiVval", (int)(Math.random()*10)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiDval", (int)(Math.random()*10)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "distance", (int)(Math.random()*1000)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiImgUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));

            sb.append(String.format("\"%1$s\":[", "users"));
            
            for (int j = 0; j < 5; j++) {
                sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", nextId()));
                sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
                sb.append(String.format("\"%1$s\":\"%2$s\"}", "userType", "V"));
                
                // Five users per item, so 4 is the last index.
                sb.append(j == 4 ? "":",");
            }
            
            sb.append("]}");
            // This separator test is tied to 15 items per page. It matches count - 1 only while
            // count is 15, and at 0 the loop never runs. Changing the page size means changing 14
            // as well.
            sb.append(i == 14 ? "":",");
        }
        sb.append("]}");
        return sb.toString();
	}

	/**
	 * Opens the top-level object and ends with a comma, so every caller must append at least one
	 * more key and then close the object itself. The aid is written as a JSON string: aid 12 gives
	 * {"ret":"ok","aid":"12",
	 */
	private static String buildHeader(int aid) {
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("{\"%1$s\":\"%2$s\",", "ret", "ok"));
		sb.append(String.format("\"%1$s\":\"%2$s\",", "aid", aid));
		return sb.toString();
	}

	/**
	 * The question that the request's "questionId" names, as the list that handed it out showed
	 * it or as its asker sent it, with the first page of its answers (see buildAnswers).
	 */
	private static String buildQuestionItem(HttpRequestConfig config, Integer aid) {
	    String questionId = String.valueOf(config.getParams().get("questionId"));
	    if (!QUESTIONS.containsKey(questionId)) {
	        // A question that no list handed out: the signed-in user is the asker of the
	        // question ids this stand-in makes for that user's own questions (they start with the
	        // user id, see ACTION_SUBMIT_QUESTION and buildMyQuestions); any other has another
	        // asker. It is kept, so it reads the same when opened again.
	        String uid = String.valueOf(config.getParams().get("uid"));
	        String asker = uid.length() > 0 && questionId.startsWith(uid) ? uid : user("提问者"+(int)(Math.random()*10));
	        question(questionId, "\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9"+(int)(Math.random()*10), asker, "");
	    }
	    String[] question = QUESTIONS.get(questionId);
	    StringBuilder sb = new StringBuilder();
	    sb.append(buildHeader(aid));
	    sb.append(String.format("\"%1$s\":{", "data"));
	    sb.append(String.format("\"%1$s\":\"%2$s\",", "id", questionId));
	    sb.append(String.format("\"%1$s\":\"%2$s\",", "userId", question[1]));
	    // A question asked anonymously has an id ending with "A" (see ACTION_SUBMIT_QUESTION).
	    sb.append(String.format("\"%1$s\":\"%2$s\",", "isAnon", questionId.endsWith("A")));
	    sb.append(String.format("\"%1$s\":\"%2$s\",", "nickName", nick(question[1])));
        sb.append(String.format("\"%1$s\":\"%2$s\",", "questionContent", question[0]));
        sb.append(String.format("\"%1$s\":\"%2$s\",", "imageUrl", "http://pic.app.example/fimg/1530301_516.jpg"));
        sb.append(String.format("\"%1$s\":\"%2$s\",", "imageBigUrl", "http://pic.app.example/fimg/1530301_516.jpg"));
	    sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
	    sb.append(String.format("\"%1$s\":\"%2$s\",", "weiboURL", "http://127.0.0.1/weibo/u/" + question[1]));
	    sb.append(String.format("\"%1$s\":", "answerList"));
	    sb.append(buildAnswers(questionId, 1));
	    // "}" closes data. The next brace closes the top-level object.
	    sb.append("}");
	    sb.append("}");
        return sb.toString();
    }

    /**
     * Page pageNumber of a question's answers, 15 a page: those that users sent, newest first,
     * then others' answers, 75 of them. Others' answers keep their ids (the question's id and
     * their place), so the marks that the asker sets on them stay. A full first page lets more
     * be loaded (buildMoreAnswers).
     */
    private static String buildAnswers(String questionId, int page) {
        List<String[]> sent = answered(1, questionId);
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        int from = (page - 1) * 15;
        int to = pageEnd(page, sent.size());
        for (int n = from; n < to; n++) {
            // Unmarked answers of others go "Y", "N", "" (not yet marked) by answer; odd ones are
            // thanked; answers 1, 4, 7... are anonymous.
            int i = n - sent.size();
            String answerId = i < 0 ? sent.get(n)[0] : questionId + "-" + i;
            String useful = USEFUL.containsKey(answerId) ? USEFUL.get(answerId) : i < 0 ? "" : new String[] { "Y", "N", "" }[i % 3];
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", answerId));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "answerId", answerId));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "nickname", i < 0 ? nick(sent.get(n)[2]) : "回答者"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isUsefull", useful));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isAnon", i % 3 == 1));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isThanked", THANKED.contains(answerId) || i % 2 == 1));
            // (int)(Math.random()*10) is 0 to 9, and only 6 to 9 pass "> 5". So isAgree is true
            // about 4 times in 10, written as the string "true" or "false".
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isAgree", ((int)(Math.random()*10) >5)));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "answerContent", i < 0 ? sent.get(n)[3] : "\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54"+i));
            sb.append(n == to -1 ? "":",");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Page pageNumber of the questions about the place that the request's "poiId" names, 15 a
     * page: those that users asked, newest first, then others' questions, 75 of them, each kept.
     */
    private static String buildQuestionList(HttpRequestConfig config, Integer aid) {
	    StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":", "data"));
        sb.append(buildQuestions(String.valueOf(config.getParams().get("poiId")), (Integer) config.getParams().get("pageNumber")));
        sb.append("}");
        return sb.toString();
    }

    private static String buildQuestions(String poiId, int page) {
        List<String> asked = asked(2, poiId);
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        int from = (page - 1) * 15;
        int to = pageEnd(page, asked.size());
        for (int n = from; n < to; n++) {
            int i = n - asked.size();
            String questionId = i < 0 ? asked.get(n) : question(nextId(), "相关问题"+i, user("提问者"+i), poiId);
            String[] question = QUESTIONS.get(questionId);
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "questionId", questionId));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "nickName", nick(question[1])));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "questionContent", question[0]));
            sb.append(n == to -1 ? "" : ",");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Page pageNumber of the signed-in user's answers, 15 a page: those that the user sent,
     * newest first, then 75 earlier ones, whose questions are kept.
     */
    private static String buildMyAnswers(HttpRequestConfig config, Integer aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":[", "data"));
        List<String[]> sent = answered(2, config.getParams().get("uid"));
        int page = (Integer)config.getParams().get("pageNumber");
        int from = (page - 1) * 15;
        int to = pageEnd(page, sent.size());
        for (int n = from; n < to; n++) {
            int i = n - sent.size();
            String[] answer = i < 0 ? sent.get(n) : new String[] { "333333", question(nextId(), "\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97"+i, user("提问者"+i), ""), "", "深圳书城中心城店答案答案答案答案答案"+i };
            String[] question = QUESTIONS.containsKey(answer[1]) ? QUESTIONS.get(answer[1]) : new String[] { "", "", "" };
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "questionId", answer[1]));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "status", i < 0 ? "" : "茶餐厅" + i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "nickname", nick(question[1])));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "questionContent", question[0]));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "answerId", answer[0]));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "answerContent", answer[3]));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "imgURL", "http://pic.app.example/fimg/1530301_516.jpg"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "newMessage", i < 0 ? "" : "新回答"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "bigImgURL", "http://pic.app.example/fimg/1530301_516.jpg"));
            // For earlier answers each flag is true about 4 times in 10 (6 to 9 out of 0 to 9),
            // sent as the string "true" or "false"; an answer just sent has none.
            // An unread useful vote or thanks carries its id, a read one "".
            boolean earlier = i >= 0;
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isAnon",(earlier && (int)(Math.random()*10) > 5)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userFulId", (earlier && (int)(Math.random()*10) >5  ? nextId() : "")));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "thankId", (earlier && (int)(Math.random()*10) >5  ? nextId() : "")));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isAgree", (earlier && (int)(Math.random()*10) >5)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isMoreAsk", (earlier && (int)(Math.random()*10) >5)));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "xx", (earlier && (int)(Math.random()*10) >5)));
            sb.append(n == to -1 ? "" : ",");
        }
        
        sb.append("]}");

        return sb.toString();
	}

    /**
     * Page pageNumber of the signed-in user's questions, 15 a page: those that the user asked,
     * newest first, then 75 earlier ones, each kept. status and dealstatus are always empty
     * strings.
     */
    private static String buildMyQuestions(HttpRequestConfig config, Integer aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":[", "data"));
        String uid = String.valueOf(config.getParams().get("uid"));
        List<String> asked = asked(1, uid);
        int page = (Integer)config.getParams().get("pageNumber");
        int from = (page - 1) * 15;
        int to = pageEnd(page, asked.size());
        for (int n = from; n < to; n++) {
            // The user's own questions: their ids start with the user id (see buildQuestionItem).
            int i = n - asked.size();
            String questionId = i < 0 ? asked.get(n) : question(uid + nextId(), "\u95ee\u9898\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u95ee\u9898\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u95ee\u9898\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u95ee\u9898\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u95ee\u9898\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u95ee\u9898\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u95ee\u9898\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97"+i, uid, "");
            // Earlier questions have new answers about 4 times in 10; a question just asked has
            // none yet.
            boolean earlier = i >= 0;
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "questionId", questionId));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "status", ""));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "dealstatus", ""));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "questionContent", QUESTIONS.get(questionId)[0]));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "newAnswerNum", earlier ? (int)(Math.random()*3) : 0));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "imgURL", "http://pic.app.example/fimg/1530301_516.jpg"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "bigImgURL", "http://pic.app.example/fimg/1530301_516.jpg"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isAnon", questionId.endsWith("A")));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isNewAnswer",(earlier && (int)(Math.random()*10) > 5)));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "isMoreAnswer",(earlier && (int)(Math.random()*10) > 5)));

            sb.append(n == to -1 ? "" : ",");
        }
        
        sb.append("]}");
        

        return sb.toString();
	}

    /**
     * Page pageNumber of the signed-in user's favourites (see favourites), 15 a page, each as
     * the list that handed it out showed it. Each item has 0 to 4 users.
     */
    private static String buildFavList(HttpRequestConfig config, Integer aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":[", "data"));
        List<String> favourites = favourites(config);
        int page = (Integer)config.getParams().get("pageNumber");
        int from = Math.min((page - 1) * 15, favourites.size());
        int to = Math.min(page * 15, favourites.size());
        for (int n = from; n < to; n++) {
            String[] place = place(config, favourites.get(n));
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "poiId", favourites.get(n)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiName", place[0]));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiAddress", place[1]));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "subTypeName", "川菜xxxx"));
            // The screen names the category from its code.
            sb.append(String.format("\"%1$s\":\"%2$s\",", "categoryCode", place[2]));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiState", "V"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiAvgPrice", (int)(Math.random()*100)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "distance", (int)(Math.random()*10)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiImgUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiVval", (int)(Math.random()*10)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiDval", (int)(Math.random()*10)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiDistance", (int)(Math.random()*1000)));
            // A random 0 to 9 clamped to 4, so each item has 0 to 4 users. Values 4 to 9 all
            // become 4, so 4 comes out about 6 times in 10. At 0 the users array is [].
            int v = (int)(Math.random()*10);
            if (v > 4) {
                v = 4;
            }
            sb.append(String.format("\"%1$s\":[", "users"));

            for (int j = 0; j < v; j++) {
                sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", nextId()));
                sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
                sb.append(String.format("\"%1$s\":\"%2$s\"}", "userType", "v"));
                
                // The separator uses v - 1 because the inner count varies per item.
                sb.append(j == v -1 ? "":",");
            }
            
            sb.append("]}");

            sb.append(n == to -1 ? "" : ",");
        }
        sb.append("]}");
        return sb.toString();
	}

    /**
     * Paged list. Each item has 0 to 9 users.
     */
    private static String buildRankingList(HttpRequestConfig config,int aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":[", "data"));
        int count = ((Integer)config.getParams().get("pageNumber")) > 5 ? 0 : 15;

        for (int i = 0; i < count; i++) {
            String address = address(config, i);
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", place("茶餐厅" + i, address, CATEGORIES[i % CATEGORIES.length][0])));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "name", "茶餐厅" + i));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "address", address));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "state", "V"));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "avg", (int)(Math.random()*100)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "vval", (int)(Math.random()*10)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "dval", (int)(Math.random()*10)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "distance", (int)(Math.random()*1000)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "imgeUrl", "http://pic.app.example/fimg/1530301_516.jpg"));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "imageBigUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));

            // Unlike buildFavList, this count is not clamped, so each item has 0 to 9 users.
            int v = (int)(Math.random()*10);

            sb.append(String.format("\"%1$s\":[", "users"));

            for (int j = 0; j < v; j++) {
                sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", nextId()));
                sb.append(String.format("\"%1$s\":\"%2$s\",", "photoURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
                sb.append(String.format("\"%1$s\":\"%2$s\"}", "type", "v"));
                
                sb.append(j == v -1 ? "":",");
            }
            
            sb.append("]}");

            sb.append(i == count -1 ? "" : ",");
        }
        sb.append("]}");
        return sb.toString();
	}

    /**
     * The place that the request's "id" names, as the list that handed it out showed it (see
     * place), and whether it is among the signed-in user's favourites: a single object with 3
     * relatePics, 3 vusers, 3 dusers, 3 of each WithNoComment, a commentAndUser page and the first
     * page of the place's questions.
     */
    private static String buildRecommendItem(HttpRequestConfig config, int aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":{", "data"));

        String id = String.valueOf(config.getParams().get("id"));
        String[] place = place(config, id);
        List<String> favourites = FAVOURITES.get(String.valueOf(config.getParams().get("uid")));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "poiId", id));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "poiName", place[0]));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "poiAddress", place[1]));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "isFav", favourites != null && favourites.contains(id) ? "Y" : "N"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "state", "V"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "telephone", "0755-00000000"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "categoryCode", place[2]));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "latitude", "22.543099"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "longitude", "114.057868"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "state", "V"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "poiAvgPrice", (int)(Math.random()*100)));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "poiVval", (int)(Math.random()*10)));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "poiDval", (int)(Math.random()*10)));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "totalNum", (int)(Math.random()*10)));
        
        sb.append(String.format("\"%1$s\":\"%2$s\",", "totalWithImgNum", (int)(Math.random()*10)));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "totalVUser", 3));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "totalDUser", 3));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "distance", (int)(Math.random()*1000)));
        
        sb.append(String.format("\"%1$s\":[", "relatePics"));
        
        for(int i =0; i<3; i++) {
        	sb.append(String.format("{\"%1$s\":\"%2$s\",", "spic", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "poiBigImgUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
            // Three pictures, so 2 is the last index.
            sb.append(i == 2 ? "" : ",");
        }
        sb.append("],");
        
        sb.append(String.format("\"%1$s\":[", "vusers"));

        for (int j = 0; j < 3; j++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", user("名人"+j)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userNick", "名人"+j));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "content", "名人内容"+j));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "weiboPicUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userType", "CE"));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "big_img", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
            
            // Three entries, so 2 is the last index.
            sb.append(j == 2 ? "" : ",");
        }
        
        sb.append("],");
        sb.append(String.format("\"%1$s\":[", "dusers"));
        for (int j = 0; j < 3; j++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", user("达人"+j)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userNick", "达人"+j));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "content", "达人内容"+j));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "img", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userType", "TA"));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "big_img", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
            
            sb.append(j == 2 ? "" : ",");
        }
        sb.append("],");

        // Recommenders without a comment, shown as heads under the famous ("CE") and the talent
        // ("TA") cards: 3 of each.
        for (String type : new String[] { "CE", "TA" }) {
            sb.append(String.format("\"%1$s\":[", "CE".equals(type) ? "vusersWithNoComment" : "dusersWithNoComment"));
            for (int j = 0; j < 3; j++) {
                sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", nextId()));
                sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoUrl", "http://127.0.0.1/img/user.jpg"));
                sb.append(String.format("\"%1$s\":\"%2$s\"}", "userType", type));
                sb.append(j == 2 ? "" : ",");
            }
            sb.append("],");
        }
        
        // The recommenders of the place, 15 per page for pageNumber up to 5. The detail request
        // sends no pageNumber and gets none.
        Integer page = (Integer) config.getParams().get("pageNumber");
        int users = page == null || page > 5 ? 0 : 15;
        sb.append(String.format("\"%1$s\":[", "commentAndUser"));
        for (int j = 0; j < users; j++) {
            String uid = user("推荐人"+j);
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "userId", uid));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "weiboUid", uid));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userNick", "推荐人"+j));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "content", "推荐内容"+j));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoUrl", "http://127.0.0.1/img/user.jpg"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "weiboPicUrl", "http://127.0.0.1/img/user.jpg"));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "weiboBigPicUrl", "http://127.0.0.1/img/user.jpg"));
            sb.append(j == users -1 ? "" : ",");
        }
        sb.append("],");

        // A full first page of the place's questions, so the link to the question list shows.
        sb.append(String.format("\"%1$s\":", "questions"));
        sb.append(buildQuestions(id, 1));
        
        // "}" closes data. The next brace closes the top-level object.
        sb.append("}");

        sb.append("}");
        
        return sb.toString();
	}

    /**
     * A single POI, one of the places in the request's city that replies handed out, picked at
     * random (one is made up while there are none), with exactly 5 users.
     */
    private static String buildPoiDetail(HttpRequestConfig config, int aid) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, String[]> place : PLACES.entrySet()) {
            if (place.getValue()[1].startsWith(city(config))) {
                ids.add(place.getKey());
            }
        }
        String id = ids.isEmpty() ? place(city(config) + "书城中心城店", city(config) + "中心路888号", CATEGORIES[1][0]) : ids.get((int)(Math.random()*ids.size()));
        String[] place = PLACES.get(id);
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":{", "data"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "poiId", id));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "poiName", place[0]));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "address", place[1]));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "categoryCode", place[2]));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "poiAvgPrice", (int)(Math.random()*10)));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "distance", (int)(Math.random()*1000)));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "poiImgUrl", "http://tp2.sinaimg.cn/1000000001/180/1000000002/1"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "imageBigUrl", "http://tp2.sinaimg.cn/1000000001/180/1000000002/1"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "poiVval", (int)(Math.random()*10)));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "dValue", (int)(Math.random()*10)));

        sb.append(String.format("\"%1$s\":[", "users"));
        for (int i = 0; i < 5; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", nextId()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoUrl",  "http://tp2.sinaimg.cn/1000000001/180/1000000002/1"));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "userType", "V"));
            // Five users, so 4 is the last index.
            sb.append(i == 4 ? "":",");
        }
        sb.append("]}");

        sb.append("}");
        return sb.toString();
	}

    /**
     * The data object holds two arrays, mspics and rwpics, of 20 entries each.
     */
    private static String buildPoiPics(Integer aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":{", "data"));
        sb.append(String.format("\"%1$s\":[", "mspics"));
        for (int i = 0; i < 20; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "spic",  "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "mpic", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
            // Twenty pictures, so 19 is the last index.
            sb.append(i == 19 ? "":",");
        }
        sb.append("],");
        sb.append(String.format("\"%1$s\":[", "rwpics"));
        for (int i = 0; i < 20; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "spic",  "http://pic.app.example/fimg/1530301_516.jpg"));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "mpic", "http://pic.app.example/fimg/1530301_516.jpg"));
            sb.append(i == 19 ? "":",");
        }
        sb.append("]}");
        sb.append("}");
        return sb.toString();
	}

    /**
     * Opens data for 首页与版本 and fills the index (as buildVdynaIndex), the installed version (so
     * no update is offered) and the category list, ending with a comma for the city list.
     */
    private static String buildHomeIndex(HttpRequestConfig config) throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("\"%1$s\":{", "data"));
        sb.append(String.format("\"%1$s\":%2$s,", "index", buildIndexData(config)));
        sb.append(String.format("\"%1$s\":%2$s,", "version", buildVersion(config, installedVersion())));
        sb.append(String.format("\"%1$s\":[", "categor"));
        for (int i = 0; i < CATEGORIES.length; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", CATEGORIES[i][0]));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "name", CATEGORIES[i][1]));
            sb.append(i == CATEGORIES.length - 1 ? "" : ",");
        }
        sb.append("],");
        return sb.toString();
    }

    /**
     * Version info as AppUpdateChecker reads it. The package lies next to the request's address.
     */
    private static String buildVersion(HttpRequestConfig config, int versionNo) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("{\"%1$s\":\"%2$s\",", "versionNo", versionNo));
        sb.append(String.format("\"%1$s\":\"%2$s\",", "downloadUrl", config.getUrl() + "/recommend.apk"));
        sb.append(String.format("\"%1$s\":\"%2$s\",", "description", "新版本"));
        sb.append(String.format("\"%1$s\":\"%2$s\",", "reminderTimes", 7));
        sb.append(String.format("\"%1$s\":\"%2$s\"}", "forceUpdate", "N"));
        return sb.toString();
    }

    private static int installedVersion() throws Exception {
        Context context = AppConfig.getContext();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    /**
     * The Weibo token exchange signs in as the Weibo user whose token was sent. There is no aid,
     * so no buildHeader.
     */
    private static String buildTokenLogin(HttpRequestConfig config) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("{\"%1$s\":\"%2$s\",", "ret", "ok"));
        sb.append(String.format("\"%1$s\":{", "data"));
        USERS.put(String.valueOf(config.getParams().get("weibouid")), "微博用户");
        sb.append(String.format("\"%1$s\":\"%2$s\",", "userId", config.getParams().get("weibouid")));
        sb.append(String.format("\"%1$s\":\"%2$s\",", "sessionId", config.getParams().get("accesstoken")));
        sb.append(String.format("\"%1$s\":\"%2$s\",", "nickname", "微博用户"));
        sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoURL", "http://127.0.0.1/img/user.jpg"));
        sb.append(String.format("\"%1$s\":\"%2$s\",", "weiboType", "SINA"));
        sb.append(String.format("\"%1$s\":\"%2$s\",", "userType", ""));
        sb.append(String.format("\"%1$s\":\"%2$s\"}", "authInfo", ""));
        sb.append("}");
        return sb.toString();
    }

    /**
     * More answers of a question, page pageNumber of buildAnswers.
     */
    private static String buildMoreAnswers(HttpRequestConfig config, Integer aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":", "data"));
        sb.append(buildAnswers(String.valueOf(config.getParams().get("questionId")), (Integer) config.getParams().get("pageNumber")));
        sb.append("}");
        return sb.toString();
    }

    /** A new id, unlike any handed out before. */
    private static String nextId() {
        return String.valueOf(++lastId);
    }

    /** The city that the request names. */
    private static String city(HttpRequestConfig config) {
        return String.valueOf(config.getParams().get("city"));
    }

    /**
     * The address of the i-th generated place of a list in the request's city. It starts with the
     * city, as the shake's pick of a place in the city expects.
     */
    private static String address(HttpRequestConfig config, int i) {
        return city(config) + "书城中心城店" + i;
    }

    /**
     * Where page pageNumber ends in a list of 15 a page that holds what users sent (kept of
     * them), then 75 items of others.
     */
    private static int pageEnd(int page, int kept) {
        return Math.min(page * 15, kept + 75);
    }

    /** Keeps a place as a reply hands it out, under a new id. */
    private static String place(String name, String address, String categoryCode) {
        String id = nextId();
        PLACES.put(id, new String[] { name, address, categoryCode });
        return id;
    }

    /** The place with this id; one that no reply handed out is made up in the request's city, and kept. */
    private static String[] place(HttpRequestConfig config, String id) {
        if (!PLACES.containsKey(id)) {
            int i = (int)(Math.random()*10);
            PLACES.put(id, new String[] { "茶餐厅" + i, address(config, i), CATEGORIES[0][0] });
        }
        return PLACES.get(id);
    }

    /** Keeps a person as a reply hands them out, under a new id. */
    private static String user(String nick) {
        String id = nextId();
        USERS.put(id, nick);
        return id;
    }

    /** The nickname of a user; one that no reply handed out is named after the id. */
    private static String nick(Object uid) {
        return USERS.containsKey(String.valueOf(uid)) ? USERS.get(String.valueOf(uid)) : "用户" + uid;
    }

    /** Keeps a question as a reply hands it out. */
    private static String question(String id, String content, String askerId, String poiId) {
        QUESTIONS.put(id, new String[] { content, askerId, poiId });
        return id;
    }

    /** The questions that users asked whose field at index (1 asker, 2 place) is value, newest first. */
    private static List<String> asked(int index, Object value) {
        List<String> ids = new ArrayList<>();
        for (String id : ASKED) {
            if (QUESTIONS.get(id)[index].equals(String.valueOf(value))) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** The answers that users sent whose field at index (1 question, 2 user) is value, newest first. */
    private static List<String[]> answered(int index, Object value) {
        List<String[]> answers = new ArrayList<>();
        for (String[] answer : ANSWERED) {
            if (answer[index].equals(String.valueOf(value))) {
                answers.add(answer);
            }
        }
        return answers;
    }

    /**
     * The favourite place ids of the request's user. The first time a user is seen, they are the
     * 30 places of the user's earlier visits to the request's city.
     */
    private static List<String> favourites(HttpRequestConfig config) {
        String uid = String.valueOf(config.getParams().get("uid"));
        if (!FAVOURITES.containsKey(uid)) {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < 30; i++) {
                ids.add(place("茶餐厅" + i, address(config, i), CATEGORIES[i % CATEGORIES.length][0]));
            }
            FAVOURITES.put(uid, ids);
        }
        return FAVOURITES.get(uid);
    }

    /** The city of CITY_CENTRES whose centre is nearest to the location. */
    private static String nearestCity(double latitude, double longitude) {
        String[] nearest = CITY_CENTRES[0];
        double best = Double.MAX_VALUE;
        for (String[] city : CITY_CENTRES) {
            double dLat = Double.parseDouble(city[1]) - latitude;
            double dLng = Double.parseDouble(city[2]) - longitude;
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = city;
            }
        }
        return nearest[0];
    }

    /** Text that a user sent, escaped to stand inside a JSON string. */
    private static String escape(Object text) {
        String quoted = JSONObject.quote(String.valueOf(text));
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Always appends a trailing comma, so it can only build entries that have another entry after
     * them. The caller closes the list with an entry built without the comma.
     */
    private static String buildCityEntry(String py, String name) {
        StringBuilder cityEntry = new StringBuilder();
        cityEntry.append(String.format("{\"%1$s\":\"%2$s\",", "id", nextId()));
        cityEntry.append(String.format("\"%1$s\":\"%2$s\",", "name", name));
        cityEntry.append(String.format("\"%1$s\":\"%2$s\"}", "py", py));

        cityEntry.append(",");

        return cityEntry.toString();
    }
}
