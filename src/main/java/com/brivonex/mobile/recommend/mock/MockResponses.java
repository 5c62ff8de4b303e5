package com.brivonex.mobile.recommend.mock;

import static com.brivonex.mobile.recommend.location.ServiceAction.*;

import android.content.Context;

import com.brivonex.mobile.net.request.http.HttpRequestConfig;
import com.brivonex.mobile.recommend.R;
import com.brivonex.mobile.session.AppConfig;

/**
 * Builds canned JSON responses as strings. Every value, numbers and booleans included, is written
 * inside quotes, so clients receive strings. Values are inserted without escaping, so text placed
 * in them must not contain a double quote or a backslash.
 */
public final class MockResponses {

	/**
	 * Category id and name, for the filter's category list and the home's popular categories.
	 */
	private static final String[][] CATEGORIES = { { "40001", "川菜" }, { "40002", "粤菜" }, { "40003", "火锅" } };

	/**
	 * Picture addresses in the replies point at this machine, so that no run reaches another host.
	 */
	public static String buildResponse(HttpRequestConfig config) {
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
				StringBuilder sb = new StringBuilder();
				sb.append(buildHeader(aid));
				// Nesting is data { result { formatted_address, location { lng, lat }, business,
				// addressComponent { city } } }.
				sb.append(String.format("\"%1$s\":{", "data"));
                sb.append(String.format("\"%1$s\":{", "result"));
				sb.append(String.format("\"%1$s\":\"%2$s\",", "formatted_address", "彩田南路".toString()));

                sb.append(String.format("\"%1$s\":{", "location"));
                // Coordinates are sent as quoted strings, not JSON numbers.
                sb.append(String.format("\"%1$s\":\"%2$s\",", "lng", "11.4075637".toString()));
                sb.append(String.format("\"%1$s\":\"%2$s\"}", "lat", "22.537185".toString()));
                sb.append(",");

                sb.append(String.format("\"%1$s\":\"%2$s\",", "business", "business".toString()));

                sb.append(String.format("\"%1$s\":{", "addressComponent"));


                // This brace closes addressComponent.
                sb.append(String.format("\"%1$s\":\"%2$s\"}", "city","深圳".toString()));


                // These three braces close result, data and the top-level object from buildHeader,
                // in that order.
                sb.append(String.format("}"));
				sb.append(String.format("}"));
				sb.append(String.format("}"));
				return sb.toString();
			}

			if(aid == ACTION_GET_VDYNA_INDEX.code)
             return buildVdynaIndex(aid);

			if (aid == ACTION_GET_RECOMMEND_LIST.code) {
               return buildRecommendList(config, aid);
			}

			// This action is answered with the single-POI object from buildPoiDetail.
			if (aid == ACTION_GET_SHAKE.code) {
				return buildPoiDetail(aid);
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
          	   return buildVdynaPerson(aid);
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
               lastOne.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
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
                // with "A" when asked anonymously (see buildQuestionItem).
                StringBuilder sb = new StringBuilder();
                sb.append(buildHeader(aid));
                sb.append(String.format("\"%1$s\":\"%2$s\"}", "result", config.getParams().get("uid") + "" + System.currentTimeMillis() + ("Y".equals(config.getParams().get("anon")) ? "A" : "")));
                return sb.toString();
            }

            if (aid == ACTION_SUBMIT_ANSWER.code || aid == ACTION_SUBMIT_POI_SHARE.code || aid == ACTION_ANSWER_THANK.code
                    || aid == ACTION_ANSWER_USEFUL.code || aid == ACTION_MSG_READ.code) {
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

            // Ids come from System.currentTimeMillis(), so items built within the same millisecond
            // share an id. Ids do not tell items apart.
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "weiboUid", System.currentTimeMillis()));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "userNick", "张三" + i));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "authInfo", ""));
            
            sb.append(String.format("\"%1$s\":\"%2$s\",", "content", "V动态内容" + i));

            // The place of the post sits in a one-entry "pois" list.
            sb.append(String.format("\"%1$s\":[{\"%2$s\":\"%3$s\",", "pois", "poiId", System.currentTimeMillis()));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiName", "深圳书城中心城店"+i));
            
            sb.append(String.format("\"%1$s\":\"%2$s\"}],", "poiVval", (int)(Math.random()*10)));
            
            sb.append(String.format("\"%1$s\":\"%2$s\",", "weiboPicUrl", "http://pic.app.example/fimg/1530301_516.jpg".toString()));
            

            sb.append(String.format("\"%1$s\":\"%2$s\",", "weiboBigPicUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));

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
        int count = ((Integer)config.getParams().get("pageNumber")) > 5 ? 0 : 15;
        sb.append(String.format("\"%1$s\":\"%2$s\",", "hasNextPage", ((Integer)config.getParams().get("pageNumber")) < 5));
        sb.append(String.format("\"%1$s\":[", "gos"));
        for (int i = 0; i < count; i++) {
            sb.append(String.format("{\"%1$s\":[{\"%2$s\":\"%3$s\",", "pois", "poiId", System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiName", "茶餐厅" + i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiAddress", "深圳书城中心城店"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiDval", (int)(Math.random()*10)));
            sb.append(String.format("\"%1$s\":\"%2$s\"}],", "poiVval", (int)(Math.random()*10)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "content", "\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba"+(int)(Math.random()*10)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "weiboPicUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "weiboBigPicUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
            sb.append(i == count -1 ? "" : ",");
        }
        // "]}}" closes gos, data and the top-level object.
        sb.append("]}}");
        return sb.toString();
    }

    /**
     * The data object holds profile fields plus a fixed 15-entry "gos" array. It is not paged.
     */
    private static String buildVdynaPerson(int aid) {
		StringBuilder sb = new StringBuilder();
		sb.append(buildHeader(aid));
		sb.append(String.format("\"%1$s\":{", "data"));
		sb.append(String.format("\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
		sb.append(String.format("\"%1$s\":\"%2$s\",", "userNick", "名人"+(int)(Math.random()*10)));
		
		sb.append(String.format("\"%1$s\":\"%2$s\",", "content", "\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba"+(int)(Math.random()*10)));
		
		sb.append(String.format("\"%1$s\":\"%2$s\",", "userType", "V"));

		sb.append(String.format("\"%1$s\":\"%2$s\",", "authInfo", ""));
		
		sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));

		sb.append(String.format("\"%1$s\":\"%2$s\",", "weiboURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
		
		sb.append(String.format("\"%1$s\":\"%2$s\",", "hasNextPage", true));

		sb.append(String.format("\"%1$s\":[", "gos"));
		
		 for (int i = 0; i < 15; i++) {

	            sb.append(String.format("{\"%1$s\":[{\"%2$s\":\"%3$s\",", "pois", "poiId", System.currentTimeMillis()));

	            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiName", "茶餐厅" + i));

	            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiAddress", "深圳书城中心城店"+i));

	            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiDval", (int)(Math.random()*10)));

	            sb.append(String.format("\"%1$s\":\"%2$s\"}],", "poiVval", (int)(Math.random()*10)));
	            
	            sb.append(String.format("\"%1$s\":\"%2$s\",", "content", "\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba"+(int)(Math.random()*10)));
	            
	            sb.append(String.format("\"%1$s\":\"%2$s\",", "weiboPicUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
	            
	            sb.append(String.format("\"%1$s\":\"%2$s\"}", "weiboBigPicUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));

	            // The item count is fixed at 15, so 14 is the last index. The loop bound and this
	            // index must change together.
	            sb.append(i == 14 ? "" : ",");
	        }
		
		
		// "]}" closes gos and data. The next brace closes the top-level object.
		sb.append("]}");
		sb.append(String.format("}"));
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
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "poiId", System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiName", "茶餐厅" + i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiAddress", "深圳书城中心城店"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiAvgPrice", (int)(Math.random()*100)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiVval", (int)(Math.random()*10)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "distance", (int)(Math.random()*1000)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "content", "\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiImgUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "poiBigImgUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            
            sb.append(i == count -1 ? "" : ",");
        }
        sb.append("]}");
        return sb.toString();
	}

    /**
     * The home index under "data", as HomeRecommendPanel reads it.
     */
    private static String buildVdynaIndex(int aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":", "data"));
        sb.append(buildIndexData());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Always 5 entries, whatever the page, under "lastVInfoData", followed by the popular
     * categories, one per category tile.
     */
    private static String buildIndexData() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("{\"%1$s\":[", "lastVInfoData"));
        for (int i = 0; i < 5; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "weiboUid", System.currentTimeMillis()));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "userNick", "张三" + i));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "authInfo", "影视明星"));
            
            sb.append(String.format("\"%1$s\":\"%2$s\",", "content", "V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9"+i));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiId", System.currentTimeMillis()));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiName", "深圳书城中心城店"+i));
            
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
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "poiId", System.currentTimeMillis() + "" + i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiName", "茶餐厅" + i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiAddress", "深圳书城中心城店"+i));
            // The place's category: the one asked for, else one of CATEGORIES in turn.
            String subType = (String) config.getParams().get("subType");
            sb.append(String.format("\"%1$s\":\"%2$s\",", "categoryCode", subType == null || subType.isEmpty() ? CATEGORIES[i % CATEGORIES.length][0] : subType));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiState", "V"));
            // The int cast truncates: *100 gives 0 to 99, *10 gives 0 to 9, *1000 gives 0 to 999.
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiAvgPrice", (int)(Math.random()*100)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiVval", (int)(Math.random()*10)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiDval", (int)(Math.random()*10)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "distance", (int)(Math.random()*1000)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiImgUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));

            sb.append(String.format("\"%1$s\":[", "users"));
            
            for (int j = 0; j < 5; j++) {
                sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
                sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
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

	private static String buildQuestionItem(HttpRequestConfig config, Integer aid) {
	    StringBuilder sb = new StringBuilder();
	    sb.append(buildHeader(aid));
	    sb.append(String.format("\"%1$s\":{", "data"));
	    sb.append(String.format("\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
	    // The signed-in user is the asker of the question ids this stand-in makes for that user's
	    // own questions (they start with the user id, see ACTION_SUBMIT_QUESTION and
	    // buildMyQuestions); any other question has another asker.
	    String uid = String.valueOf(config.getParams().get("uid"));
	    String asker = uid.length() > 0 && String.valueOf(config.getParams().get("questionId")).startsWith(uid) ? uid : "10001";
	    sb.append(String.format("\"%1$s\":\"%2$s\",", "userId", asker));
	    // A question asked anonymously has an id ending with "A" (see ACTION_SUBMIT_QUESTION).
	    sb.append(String.format("\"%1$s\":\"%2$s\",", "isAnon", String.valueOf(config.getParams().get("questionId")).endsWith("A")));
	    sb.append(String.format("\"%1$s\":\"%2$s\",", "nickName", "提问者"+(int)(Math.random()*10)));
        sb.append(String.format("\"%1$s\":\"%2$s\",", "questionContent", "\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9"+(int)(Math.random()*10)));
        sb.append(String.format("\"%1$s\":\"%2$s\",", "imageUrl", "http://pic.app.example/fimg/1530301_516.jpg"));
        sb.append(String.format("\"%1$s\":\"%2$s\",", "imageBigUrl", "http://pic.app.example/fimg/1530301_516.jpg"));
	    sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
	    sb.append(String.format("\"%1$s\":\"%2$s\",", "weiboURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
	    sb.append(String.format("\"%1$s\":[", "answerList"));
	    // 15 answers, a full first page, so that more can be loaded (buildMoreAnswers).
	    int size = 15;
	    for (int i = 0; i < size; i++) {
	        sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
	        sb.append(String.format("\"%1$s\":\"%2$s\",", "answerId", System.currentTimeMillis()));
	        sb.append(String.format("\"%1$s\":\"%2$s\",", "nickname", "回答者"+i));
	        sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
	        // (int)(Math.random()*10) is 0 to 9, and only 6 to 9 pass "> 5". So isAgree is true
	        // about 4 times in 10, written as the string "true" or "false".
	        // isUsefull goes "Y", "N", "" (not yet marked) by answer; odd answers are thanked;
	        // answers 1, 4, 7... are anonymous.
	        sb.append(String.format("\"%1$s\":\"%2$s\",", "isUsefull", new String[] { "Y", "N", "" }[i % 3]));
	        sb.append(String.format("\"%1$s\":\"%2$s\",", "isAnon", i % 3 == 1));
	        sb.append(String.format("\"%1$s\":\"%2$s\",", "isThanked", i % 2 == 1));
	        sb.append(String.format("\"%1$s\":\"%2$s\",", "isAgree", ((int)(Math.random()*10) >5  ? true : false)));
	        sb.append(String.format("\"%1$s\":\"%2$s\"}", "answerContent", "\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54"+i));
	        sb.append(i == size -1 ? "":",");
	    }
	    // "]}" closes answerList and data. The next brace closes the top-level object.
	    sb.append("]}");
	    sb.append(String.format("}"));
        return sb.toString();
    }

    /**
     * Paged list of questions, 15 per page for pageNumber up to 5.
     */
    private static String buildQuestionList(HttpRequestConfig config, Integer aid) {
	    StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":[", "data"));
        int count = ((Integer)config.getParams().get("pageNumber")) > 5 ? 0 : 15;
        for (int i = 0; i < count; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "questionId", System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "nickName", "提问者"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "questionContent", "相关问题"+i));
            sb.append(i == count -1 ? "" : ",");
        }
        sb.append("]}");
        return sb.toString();
    }

    /**
     * Paged list, 15 per page for pageNumber up to 5.
     */
    private static String buildMyAnswers(HttpRequestConfig config, Integer aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":[", "data"));
        int count = ((Integer)config.getParams().get("pageNumber")) > 5 ? 0 : 15;
        for (int i = 0; i < count; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "questionId", System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "status", "茶餐厅" + i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "nickname", "提问者"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "questionContent", "\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "answerId", "333333"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "answerContent", "深圳书城中心城店答案答案答案答案答案"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "imgURL", "http://pic.app.example/fimg/1530301_516.jpg"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "newMessage", "新回答"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "bigImgURL", "http://pic.app.example/fimg/1530301_516.jpg".toString()));
            // Each flag is true about 4 times in 10 (6 to 9 out of 0 to 9), sent as the string
            // "true" or "false".
            // An unread useful vote or thanks carries its id, a read one "".
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isAnon",((int)(Math.random()*10) > 5  ? true : false)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userFulId", ((int)(Math.random()*10) >5  ? System.currentTimeMillis() : "")));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "thankId", ((int)(Math.random()*10) >5  ? System.currentTimeMillis() : "")));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isAgree", ((int)(Math.random()*10) >5  ? true : false)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isMoreAsk", ((int)(Math.random()*10) >5  ? true : false)));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "xx", ((int)(Math.random()*10) >5  ? true : false)));
            sb.append(i == count -1 ? "" : ",");
        }
        
        sb.append("]}");

        return sb.toString();
	}

    /**
     * Paged list. status and dealstatus are always empty strings.
     */
    private static String buildMyQuestions(HttpRequestConfig config, Integer aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":[", "data"));
        int count = ((Integer)config.getParams().get("pageNumber")) > 5 ? 0 : 15;
        for (int i = 0; i < count; i++) {
            // The user's own questions: their ids start with the user id (see buildQuestionItem).
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "questionId", config.getParams().get("uid") + "" + System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "status", ""));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "dealstatus", ""));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "questionContent", "\u95ee\u9898\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u95ee\u9898\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u95ee\u9898\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u95ee\u9898\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u95ee\u9898\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u95ee\u9898\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u95ee\u9898\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "newAnswerNum", (int)(Math.random()*3)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "imgURL", "http://pic.app.example/fimg/1530301_516.jpg"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "bigImgURL", "http://pic.app.example/fimg/1530301_516.jpg".toString()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isAnon",((int)(Math.random()*10) > 5  ? true : false)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isNewAnswer",((int)(Math.random()*10) > 5  ? true : false)));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "isMoreAnswer",((int)(Math.random()*10) > 5  ? true : false)));

            sb.append(i == count -1 ? "" : ",");
        }
        
        sb.append("]}");
        

        return sb.toString();
	}

    /**
     * Paged list. Each item has 0 to 4 users.
     */
    private static String buildFavList(HttpRequestConfig config, Integer aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":[", "data"));
        int count = ((Integer)config.getParams().get("pageNumber")) > 5 ? 0 : 15;
        for (int i = 0; i < count; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "poiId", System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiName", "茶餐厅" + i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiAddress", "深圳书城中心城店"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "subTypeName", "川菜xxxx"));
            // The screen names the category from its code, one of CATEGORIES in turn.
            sb.append(String.format("\"%1$s\":\"%2$s\",", "categoryCode", CATEGORIES[i % CATEGORIES.length][0]));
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
                sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
                sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
                sb.append(String.format("\"%1$s\":\"%2$s\"}", "userType", "v"));
                
                // The separator uses v - 1 because the inner count varies per item.
                sb.append(j == v -1 ? "":",");
            }
            
            sb.append("]}");

            sb.append(i == count -1 ? "" : ",");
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
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "name", "茶餐厅" + i));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "address", "深圳书城中心城店"+i));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "state", "V"));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "avg", (int)(Math.random()*100)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "vval", (int)(Math.random()*10)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "dval", (int)(Math.random()*10)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "distance", (int)(Math.random()*1000)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "imgeUrl", "http://pic.app.example/fimg/1530301_516.jpg".toString()));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "imageBigUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));

            // Unlike buildFavList, this count is not clamped, so each item has 0 to 9 users.
            int v = (int)(Math.random()*10);

            sb.append(String.format("\"%1$s\":[", "users"));

            for (int j = 0; j < v; j++) {
                sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
                sb.append(String.format("\"%1$s\":\"%2$s\",", "photoURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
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
     * A single object with 3 relatePics, 3 vusers, 3 dusers, 3 of each WithNoComment, a commentAndUser page and 0 to 9
     * questions. Name and address get a random 0 to 9 suffix.
     */
    private static String buildRecommendItem(HttpRequestConfig config, int aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":{", "data"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "poiId", config.getParams().get("id")));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "poiName", "茶餐厅" + (int)(Math.random()*10)));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "poiAddress", "深圳书城中心城店"+(int)(Math.random()*10)));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "state", "V"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "telephone", "0755-00000000"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "categoryCode", CATEGORIES[0][0]));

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
        	sb.append(String.format("{\"%1$s\":\"%2$s\",", "spic", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "poiBigImgUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            // Three pictures, so 2 is the last index.
            sb.append(i == 2 ? "" : ",");
        }
        sb.append("],");
        
        sb.append(String.format("\"%1$s\":[", "vusers"));

        for (int j = 0; j < 3; j++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userNick", "名人"+j));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "content", "名人内容"+j));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "weiboPicUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userType", "CE"));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "big_img", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            
            // Three entries, so 2 is the last index.
            sb.append(j == 2 ? "" : ",");
        }
        
        sb.append("],");
        sb.append(String.format("\"%1$s\":[", "dusers"));
        for (int j = 0; j < 3; j++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userNick", "达人"+j));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "content", "达人内容"+j));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "img", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userType", "TA"));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "big_img", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            
            sb.append(j == 2 ? "" : ",");
        }
        sb.append("],");

        // Recommenders without a comment, shown as heads under the famous ("CE") and the talent
        // ("TA") cards: 3 of each.
        for (String type : new String[] { "CE", "TA" }) {
            sb.append(String.format("\"%1$s\":[", "CE".equals(type) ? "vusersWithNoComment" : "dusersWithNoComment"));
            for (int j = 0; j < 3; j++) {
                sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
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
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "userId", System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "weiboUid", System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userNick", "推荐人"+j));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "content", "推荐内容"+j));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoUrl", "http://127.0.0.1/img/user.jpg"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "weiboPicUrl", "http://127.0.0.1/img/user.jpg"));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "weiboBigPicUrl", "http://127.0.0.1/img/user.jpg"));
            sb.append(j == users -1 ? "" : ",");
        }
        sb.append("],");

        sb.append(String.format("\"%1$s\":[", "questions"));
        // A full page of 15 related questions, so the link to the question list shows.
        int count = 15;
        for (int i = 0; i < count; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "questionId", System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "nickName", "提问者"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "questionContent", "相关问题"+i));
            sb.append(i == count -1 ? "" : ",");
        }
        
        // "]}" closes questions and data. The next brace closes the top-level object.
        sb.append("]}");

        sb.append(String.format("}"));
        
        return sb.toString();
	}

    /**
     * A single POI with fixed name and address and exactly 5 users.
     */
    private static String buildPoiDetail(int aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":{", "data"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "poiId", System.currentTimeMillis()));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "poiName", "深圳书城中心城店"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "address", "福田888号"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "categoryCode", CATEGORIES[1][0]));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "poiAvgPrice", (int)(Math.random()*10)));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "distance", (int)(Math.random()*1000)));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "poiImgUrl", "http://tp2.sinaimg.cn/1000000001/180/1000000002/1"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "imageBigUrl", "http://tp2.sinaimg.cn/1000000001/180/1000000002/1"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "poiVval", (int)(Math.random()*10)));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "dValue", (int)(Math.random()*10)));

        sb.append(String.format("\"%1$s\":[", "users"));
        for (int i = 0; i < 5; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoUrl",  "http://tp2.sinaimg.cn/1000000001/180/1000000002/1"));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "userType", "V"));
            // Five users, so 4 is the last index.
            sb.append(i == 4 ? "":",");
        }
        sb.append("]}");

        sb.append(String.format("}"));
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
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "spic",  "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "mpic", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            // Twenty pictures, so 19 is the last index.
            sb.append(i == 19 ? "":",");
        }
        sb.append("],");
        sb.append(String.format("\"%1$s\":[", "rwpics"));
        for (int i = 0; i < 20; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "spic",  "http://pic.app.example/fimg/1530301_516.jpg".toString()));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "mpic", "http://pic.app.example/fimg/1530301_516.jpg".toString()));
            sb.append(i == 19 ? "":",");
        }
        sb.append("]}");
        sb.append(String.format("}"));
        return sb.toString();
	}

    /**
     * Opens data for 首页与版本 and fills the index (as buildVdynaIndex), the installed version (so
     * no update is offered) and the category list, ending with a comma for the city list.
     */
    private static String buildHomeIndex(HttpRequestConfig config) throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("\"%1$s\":{", "data"));
        sb.append(String.format("\"%1$s\":%2$s,", "index", buildIndexData()));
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
     * More answers of a question, 15 per page for pageNumber up to 5, in the shape of
     * buildQuestionItem's answerList.
     */
    private static String buildMoreAnswers(HttpRequestConfig config, Integer aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":[", "data"));
        int count = ((Integer)config.getParams().get("pageNumber")) > 5 ? 0 : 15;
        for (int i = 0; i < count; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "answerId", System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "nickname", "回答者"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoUrl", "http://127.0.0.1/img/user.jpg"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isUsefull", new String[] { "Y", "N", "" }[(int)(Math.random()*3)]));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isAnon", i % 3 == 1));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isThanked", ((int)(Math.random()*10) >5  ? true : false)));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "answerContent", "回答"+i));
            sb.append(i == count -1 ? "" : ",");
        }
        sb.append("]}");
        return sb.toString();
    }

    /**
     * Always appends a trailing comma, so it can only build entries that have another entry after
     * them. The caller closes the list with an entry built without the comma.
     */
    private static String buildCityEntry(String py, String name) {
        StringBuilder cityEntry = new StringBuilder();
        // The id is the current time in milliseconds, so cities built in the same millisecond get
        // the same id.
        cityEntry.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
        cityEntry.append(String.format("\"%1$s\":\"%2$s\",", "name", name));
        cityEntry.append(String.format("\"%1$s\":\"%2$s\"}", "py", py));

        cityEntry.append(",");

        return cityEntry.toString();
    }
}
