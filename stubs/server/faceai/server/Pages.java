/*
 * Part of the stand-in for the app's "faceai" server (see FaceAiServer): the HTML pages the app
 * opens in BrowserActivity. Every reading is a plain stand-in computed from the names and dates
 * sent (and the stored face records); the calendar facts (sign, animal, lunar date, pillars,
 * weekday) are real.
 */
package faceai.server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

final class Pages {

    static String esc(Object o) {
        String s = o == null ? "" : String.valueOf(o);
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>"
                + "body{font-family:sans-serif;margin:16px;color:#333;background:#fffaf3}"
                + "h1{font-size:20px;color:#f9ad50}h2{font-size:16px;margin-top:18px}"
                + ".score{font-size:40px;color:#e8553e}table{border-collapse:collapse}"
                + "td,th{border:1px solid #eedcc4;padding:4px 8px}"
                + "</style></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String row(String name, Object value) {
        return "<tr><th>" + esc(name) + "</th><td>" + esc(value) + "</td></tr>";
    }

    static String score(int score) {
        return "<p class=\"score\">" + score + "分</p>";
    }

    static LocalDate date(int[] d) {
        return LocalDate.of(d[0], d[1], d[2]);
    }

    static String gender(String gendar) {
        return "2".equals(gendar) ? "女" : "男";
    }

    static String badDate() {
        return page("提示", "<p>出生日期有误，请重新选择。</p>");
    }

    // ---------------------------- fixed pages ----------------------------

    static String agreement(boolean privacy) {
        if (privacy) {
            return page("隐私政策", "<p>本应用仅在本机服务器中保存您的昵称、出生日期、性别、头像与分析记录，"
                    + "用于生成报告；不会向第三方提供。</p><p>您可以在“我的报告”中随时删除分析记录。</p>");
        }
        return page("用户协议", "<p>欢迎使用本应用。报告内容仅供娱乐参考。</p>"
                + "<p>部分报告需要消耗金币，金币可通过分享或观看视频获得。</p>");
    }

    static String share(FaceAiServer.Request req) {
        return page("AI面相", "<p>AI面相、星座运势、八字测算，一起来测一测吧！</p>");
    }

    // ---------------------------- readings ----------------------------

    static String love(FaceAiServer.Request req) {
        int[] d = Fortune.parseDate(req.get("solardate"));
        if (d == null) {
            return badDate();
        }
        String name = req.get("name");
        String seed = name + req.get("solardate") + req.get("gendar");
        int score = Fortune.score(seed + "love", 45, 99);
        String sign = Fortune.SIGNS[Fortune.signIndex(d[1], d[2])];
        String animal = Fortune.animal(Fortune.solarToLunar(date(d))[0]);
        int month = 1 + Fortune.pick(seed + "month", 12);
        return page("桃花运测试", "<table>" + row("姓名", name) + row("性别", gender(req.get("gendar")))
                + row("公历", req.get("solardate")) + row("农历", Fortune.lunarText(date(d), d[3]))
                + row("星座", sign) + row("生肖", animal) + "</table>"
                + "<h2>桃花指数</h2>" + score(score)
                + "<p>" + esc(Fortune.aspectText("桃花", score, seed)) + "</p>"
                + "<p>今年桃花最旺的月份：" + month + "月；有利方位：" + Fortune.pick(seed + "dir", Fortune.DIRECTIONS) + "。</p>");
    }

    static String name(FaceAiServer.Request req) {
        String family = req.get("familyname");
        String given = req.get("givenname");
        String full = family + given;
        StringBuilder chars = new StringBuilder("<table><tr><th>字</th><th>五行</th></tr>");
        for (int i = 0; i < full.length(); i++) {
            String c = full.substring(i, i + 1);
            chars.append("<tr><td>").append(esc(c)).append("</td><td>")
                    .append(Fortune.pick("wx" + c, Fortune.ELEMENTS)).append("</td></tr>");
        }
        chars.append("</table>");
        int score = Fortune.score("name" + full, 60, 99);
        return page("姓名测试", "<p>姓氏：" + esc(family) + "　名字：" + esc(given) + "</p>" + chars
                + "<h2>姓名评分</h2>" + score(score)
                + "<p>" + esc(Fortune.aspectText("姓名", score, full)) + "</p>");
    }

    static String word(FaceAiServer.Request req) {
        String word = req.get("word").trim();
        int score = Fortune.score("word" + word, 40, 99);
        String verdict = score >= 85 ? "大吉" : score >= 70 ? "吉" : score >= 55 ? "平" : "小凶";
        return page("测字", "<p>所测之字：<b>" + esc(word) + "</b>（" + word.length() + "字）</p>"
                + "<p>五行属" + Fortune.pick("wx" + word, Fortune.ELEMENTS) + "，断为：" + verdict + "</p>" + score(score)
                + "<p>" + esc(Fortune.aspectText("所问之事", score, word)) + "</p>");
    }

    static final String[][] DREAMS = {
            {"蛇", "梦见蛇，多主财运将至，也提示留意身边的小人。"},
            {"水", "梦见清水主顺遂，浑水则提示近期情绪需要疏导。"},
            {"飞", "梦见飞翔，表示心中有远大志向，近期压力有望释放。"},
            {"牙", "梦见掉牙，多与焦虑有关，宜多关心家人健康。"},
            {"考试", "梦见考试，说明近期面临考验，准备充分即可过关。"},
            {"钱", "梦见捡钱，提示不要过于看重得失，踏实做事自有回报。"},
            {"火", "梦见大火，象征事业兴旺，热情高涨。"},
            {"鱼", "梦见鱼，寓意年年有余，财运与口福俱佳。"},
            {"狗", "梦见狗，象征朋友忠诚，可得朋友相助。"},
            {"猫", "梦见猫，提示注意人际中的小摩擦。"},
            {"死", "梦见死亡，多象征旧事结束、新的开始。"},
            {"结婚", "梦见结婚，表示对感情有所期待，人际关系将有新进展。"},
            {"孩子", "梦见孩子，象征新的计划正在萌芽。"},
            {"下雨", "梦见下雨，表示烦恼将被洗去，运势转好。"}};

    static String dream(FaceAiServer.Request req) {
        String word = req.get("word").trim();
        StringBuilder found = new StringBuilder();
        for (String[] d : DREAMS) {
            if (word.contains(d[0])) {
                found.append("<p>").append(esc(d[1])).append("</p>");
            }
        }
        if (found.length() == 0) {
            found.append("<p>").append(esc(Fortune.pick("dream" + word, new String[]{
                    "此梦反映近期心中所思，宜放松心情，顺其自然。",
                    "此梦主吉，近期会有好消息传来。",
                    "此梦提示做事需谨慎，三思而后行。",
                    "此梦象征转机，困扰已久的问题将有头绪。"}))).append("</p>");
        }
        return page("周公解梦", "<p>梦境：" + esc(word) + "</p><h2>解梦</h2>" + found);
    }

    static String bazi(String solardate, String lunardate, String gendar, String title) {
        int[] d = Fortune.parseDate(solardate);
        if (d == null) {
            return solardate.isEmpty() ? page("提示", "<p>请先在个人资料中设置出生日期。</p>") : badDate();
        }
        LocalDate birth = date(d);
        int[] p = Fortune.pillars(birth, d[3]);
        int[] counts = Fortune.elementCounts(p);
        StringBuilder elements = new StringBuilder("<table><tr>");
        for (String e : Fortune.ELEMENTS) {
            elements.append("<th>").append(e).append("</th>");
        }
        elements.append("</tr><tr>");
        for (int c : counts) {
            elements.append("<td>").append(c).append("</td>");
        }
        elements.append("</tr></table>");
        String xi = Fortune.xiyongshen(p);
        String seed = solardate + gendar;
        int score = Fortune.score(seed + "bazi", 55, 99);
        return page(title, "<table>" + row("性别", gender(gendar)) + row("公历", solardate)
                + row("农历", lunardate.isEmpty() ? Fortune.lunarText(birth, d[3]) : lunardate + "（" + Fortune.lunarText(birth, d[3]) + "）")
                + row("八字", Fortune.baziText(p)) + row("生肖", Fortune.animal(Fortune.solarToLunar(birth)[0]))
                + row("日主", Fortune.GAN[p[2] % 10] + Fortune.GAN_ELEMENT[p[2] % 10]) + row("喜用神", xi) + "</table>"
                + "<h2>五行分布</h2>" + elements
                + "<h2>综合评分</h2>" + score(score)
                + "<p>" + esc(Fortune.aspectText("命局", score, seed)) + "五行缺" + xi + "者，宜多接触属" + xi + "的事物。</p>"
                + "<p>" + esc(Fortune.aspectText("事业", Fortune.score(seed + "w", 40, 99), seed)) + "</p>"
                + "<p>" + esc(Fortune.aspectText("感情", Fortune.score(seed + "l", 40, 99), seed)) + "</p>");
    }

    /** Bone weight (称骨): a stand-in weight in 2.1 .. 7.1 两 computed from the dates sent. */
    static String chenggu(FaceAiServer.Request req) {
        int[] d = Fortune.parseDate(req.get("solardate"));
        if (d == null) {
            return badDate();
        }
        String seed = req.get("solardate") + req.get("lunardate");
        int qian = 21 + Fortune.pick(seed + "weight", 51);
        String weight = (qian / 10) + "两" + (qian % 10 == 0 ? "" : (qian % 10) + "钱");
        String verdict = qian >= 55 ? "富贵荣华之命" : qian >= 40 ? "衣食无忧之命" : qian >= 30 ? "先苦后甜之命" : "勤俭持家之命";
        return page("称骨算命", "<table>" + row("性别", gender(req.get("gendar"))) + row("公历", req.get("solardate"))
                + row("农历", req.get("lunardate").isEmpty() ? Fortune.lunarText(date(d), d[3]) : req.get("lunardate"))
                + row("骨重", weight) + "</table><h2>批注</h2><p>" + verdict + "。"
                + esc(Fortune.aspectText("一生", qian * 2, seed)) + "</p>");
    }

    static String matchBirth(FaceAiServer.Request req) {
        int[] a = Fortune.parseDate(req.get("yoursolardate"));
        int[] b = Fortune.parseDate(req.get("hissolardate"));
        if (a == null || b == null) {
            return badDate();
        }
        int sa = Fortune.signIndex(a[1], a[2]);
        int sb = Fortune.signIndex(b[1], b[2]);
        String ea = Fortune.SIGN_ELEMENT[sa];
        String eb = Fortune.SIGN_ELEMENT[sb];
        boolean friendly = ea.equals(eb) || (ea + eb).matches("火风|风火|土水|水土");
        int score = friendly ? Fortune.score(req.get("yoursolardate") + req.get("hissolardate"), 80, 98)
                : Fortune.score(req.get("yoursolardate") + req.get("hissolardate"), 50, 79);
        return page("生日配对", "<table><tr><th></th><th>你</th><th>TA</th></tr>"
                + "<tr><th>生日</th><td>" + esc(req.get("yoursolardate")) + "</td><td>" + esc(req.get("hissolardate")) + "</td></tr>"
                + "<tr><th>星座</th><td>" + Fortune.SIGNS[sa] + "（" + ea + "象）</td><td>" + Fortune.SIGNS[sb] + "（" + eb + "象）</td></tr>"
                + "<tr><th>生肖</th><td>" + Fortune.animal(Fortune.solarToLunar(date(a))[0]) + "</td><td>"
                + Fortune.animal(Fortune.solarToLunar(date(b))[0]) + "</td></tr></table>"
                + "<h2>配对指数</h2>" + score(score)
                + "<p>" + (friendly ? "你们的星座元素相合，彼此容易理解。" : "你们的星座元素不同，需要更多包容。")
                + esc(Fortune.aspectText("缘分", score, req.get("yoursolardate") + req.get("hissolardate"))) + "</p>");
    }

    static String matchWeek(FaceAiServer.Request req) {
        int[] a = Fortune.parseDate(req.get("yoursolardate"));
        int[] b = Fortune.parseDate(req.get("hissolardate"));
        if (a == null || b == null) {
            return badDate();
        }
        String wa = Fortune.WEEKDAYS[date(a).getDayOfWeek().getValue() - 1];
        String wb = Fortune.WEEKDAYS[date(b).getDayOfWeek().getValue() - 1];
        int score = Fortune.score("week" + wa + wb, 50, 98);
        return page("星期配对", "<table>" + row("你出生于", req.get("yoursolardate") + " " + wa)
                + row("TA出生于", req.get("hissolardate") + " " + wb) + "</table>"
                + "<h2>配对指数</h2>" + score(score)
                + "<p>" + esc(Fortune.aspectText(wa + "与" + wb + "的缘分", score, wa + wb)) + "</p>");
    }

    static String matchBlood(FaceAiServer.Request req) {
        String a = req.get("yourdata");
        String b = req.get("hisdata");
        int score = a.equals(b) ? 85 : Fortune.score("blood" + a + b, 55, 95);
        return page("血型配对", "<table>" + row("你的血型", a) + row("TA的血型", b) + "</table>"
                + "<h2>配对指数</h2>" + score(score)
                + "<p>" + esc(Fortune.aspectText("血型缘分", score, a + b)) + "</p>");
    }

    static final String[] LIUHE = {"鼠牛", "虎猪", "兔狗", "龙鸡", "蛇猴", "马羊"};
    static final String[] SANHE = {"猴鼠龙", "蛇鸡牛", "虎马狗", "猪兔羊"};
    static final String[] CHONG = {"鼠马", "牛羊", "虎猴", "兔鸡", "龙狗", "蛇猪"};

    static boolean pairIn(String[] groups, String a, String b) {
        for (String g : groups) {
            if (!a.equals(b) && g.contains(a) && g.contains(b)) {
                return true;
            }
        }
        return false;
    }

    static String matchShengxiao(FaceAiServer.Request req) {
        String a = req.get("yourdata");
        String b = req.get("hisdata");
        String sa = a.isEmpty() ? "" : a.substring(0, 1);
        String sb = b.isEmpty() ? "" : b.substring(0, 1);
        int score;
        String verdict;
        if (pairIn(LIUHE, sa, sb)) {
            score = 95;
            verdict = "六合，天作之合。";
        } else if (pairIn(SANHE, sa, sb)) {
            score = 90;
            verdict = "三合，相辅相成。";
        } else if (pairIn(CHONG, sa, sb)) {
            score = 50;
            verdict = "六冲，需要多些包容与沟通。";
        } else if (sa.equals(sb)) {
            score = 75;
            verdict = "同属相，性情相近。";
        } else {
            score = Fortune.score("sx" + sa + sb, 65, 85);
            verdict = "无冲无合，平稳相处。";
        }
        return page("生肖配对", "<table>" + row("你的生肖", a) + row("TA的生肖", b) + "</table>"
                + "<h2>配对指数</h2>" + score(score) + "<p>" + esc(verdict)
                + esc(Fortune.aspectText("感情", score, sa + sb)) + "</p>");
    }

    // ---------------------------- face reports ----------------------------

    static String faceReport(FaceAiServer.Record r) {
        if (r == null || !r.key.equals("aicheckface")) {
            return page("提示", "<p>报告不存在或已删除。</p>");
        }
        JSONObject f = r.data.getJSONArray("faces").getJSONObject(0);
        int score = Math.round(f.getFloatValue("score"));
        String seed = f.getString("token");
        return page("面相报告", "<p>分析时间：" + esc(r.time) + "</p>" + score(score)
                + "<table>" + row("年龄", f.get("age")) + row("性别", f.get("gendar")) + row("脸型", f.get("faceShape"))
                + row("眉毛", f.get("brow")) + row("眼睛", f.get("eye")) + row("鼻子", f.get("nose"))
                + row("嘴唇", f.get("mouth")) + row("表情", f.get("expression")) + "</table>"
                + "<h2>面相解读</h2>"
                + "<p>" + esc(f.get("faceShape") + "之人，" + Fortune.aspectText("性格", score, seed)) + "</p>"
                + "<p>" + esc(f.get("eye") + "，" + Fortune.aspectText("感情", Fortune.score(seed + "l", 40, 99), seed)) + "</p>"
                + "<p>" + esc(f.get("nose") + "，" + Fortune.aspectText("财运", Fortune.score(seed + "m", 40, 99), seed)) + "</p>"
                + "<p>" + esc(f.get("mouth") + "，" + Fortune.aspectText("人缘", Fortune.score(seed + "p", 40, 99), seed)) + "</p>");
    }

    static String matchReport(FaceAiServer.Record r) {
        if (r == null || r.key.equals("aicheckface")) {
            return page("提示", "<p>报告不存在或已删除。</p>");
        }
        boolean similar = r.key.equals("aisimilarmatch");
        JSONObject one = r.data.getJSONArray("faces").getJSONObject(0);
        JSONObject two = r.data.getJSONArray("faces").getJSONObject(1);
        JSONObject detail = r.data.getJSONObject("scoreDetail");
        int score = r.data.getIntValue("score");
        StringBuilder table = new StringBuilder("<table><tr><th></th><th>甲</th><th>乙</th></tr>");
        String[][] rows = {{"年龄", "age"}, {"脸型", "faceShape"}, {"眉毛", "brow"}, {"眼睛", "eye"}, {"鼻子", "nose"}, {"嘴唇", "mouth"}};
        for (String[] row : rows) {
            table.append("<tr><th>").append(row[0]).append("</th><td>").append(esc(one.get(row[1])))
                    .append("</td><td>").append(esc(two.get(row[1]))).append("</td></tr>");
        }
        table.append("</table>");
        return page(similar ? "相似度报告" : "夫妻相报告", "<p>分析时间：" + esc(r.time) + "</p>"
                + (similar ? "<p class=\"score\">" + score + "%</p>" : score(score)) + table
                + "<h2>五官契合度</h2><table>" + row("年龄", detail.get("ageFinalScore")) + row("眉毛", detail.get("browFinalScore"))
                + row("眼睛", detail.get("eyeFinalScore")) + row("鼻子", detail.get("noseFinalScore"))
                + row("嘴唇", detail.get("mouthFinalScore")) + row("脸型", detail.get("faceShapFinalScore")) + "</table>"
                + "<p>" + esc(Fortune.aspectText(similar ? "相似" : "夫妻缘分", score, one.getString("token") + two.getString("token"))) + "</p>");
    }
}
