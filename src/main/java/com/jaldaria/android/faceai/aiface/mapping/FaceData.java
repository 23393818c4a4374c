/*
 * One face record from an analysis response: string attributes, int status flags per face region,
 * and point data held in the nested WuYanData and SantingData, both built from CheckData. toString
 * prints the nested objects through their own toString methods. imageData is not a response field;
 * the app sets it to pass data to the next activity.
 */
package com.jaldaria.android.faceai.aiface.mapping;

public class FaceData {

    public String gendar;//性别
    public int rightCheekStatus;//右脸颊完整度 0-2  0是缺,1是正常,2是多--面部特征区域的状态， 0-缺失 1-正常 2侧脸太多
    public String raceType;//种族类型  /	黄色/白色/黑色
    public WuYanData wuyan;
    /**
     * A value of 1 can come from the left or right cheek checks as well, so a cheek status alone
     * does not tell whether the face counts as complete.
     */
    public int completeness;//面部完整度 0/1	0-完整 1-不完整 这个是总的完整度检查,会把下面的左右脸颊检查也算进去
    public String faceId;
    public int noseStatus;//鼻子状态， 0-缺失 1-正常
    public String glasses;//是否戴眼镜  /	None/Common/Dark
    /**
     * Float score as returned; it is not combined with the couple score in this class.
     */
    public float score;
    public int rightEyeStatus;//右眼状态， 0-缺失 1-正常
    public int leftEyeStatus;//左眼状态， 0-缺失 1-正常
    public int mouthStatus;//嘴巴状态， 0-缺失 1-正常
    public int leftCheekStatus;//左脸颊状态， 0-缺失 1-正常
    public int chinStatus;//下巴状态， 0-缺失 1-正常
    public int age;//年龄
    public String brow;//眉毛
    public String imageUrl;
    public String nose;//鼻子
    public String expression;//表情
    public String rotation;//0-非旋转  1-旋转
    public String token;
    public String eye;//眼睛
    public String mouth;
    public String faceShape;//脸型  /	国字脸/ 锥型脸/圆脸/椭圆脸/方脸
    public SantingData santing;//中停和下停的位置
    public String imageData;//用于进入下一个activity的数据,非网络请求返回.是程序内部使用的

    /**
     * Omits imageData, and prints faceId without quotes, unlike the other strings.
     */
    @Override
    public String toString() {
        return "FaceData{" +
                "gendar='" + gendar + '\'' +
                ", rightCheekStatus=" + rightCheekStatus +
                ", raceType='" + raceType + '\'' +
                ", wuyan=" + wuyan +
                ", completeness=" + completeness +
                ", faceId=" + faceId +
                ", noseStatus=" + noseStatus +
                ", glasses='" + glasses + '\'' +
                ", score=" + score +
                ", rightEyeStatus=" + rightEyeStatus +
                ", leftEyeStatus=" + leftEyeStatus +
                ", mouthStatus=" + mouthStatus +
                ", leftCheekStatus=" + leftCheekStatus +
                ", chinStatus=" + chinStatus +
                ", age=" + age +
                ", brow='" + brow + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", nose='" + nose + '\'' +
                ", expression='" + expression + '\'' +
                ", rotation='" + rotation + '\'' +
                ", token='" + token + '\'' +
                ", eye='" + eye + '\'' +
                ", mouth='" + mouth + '\'' +
                ", faceShape='" + faceShape + '\'' +
                ", santing=" + santing +
                '}';
    }

    /**
     * Six CheckData points whose names are kept as they stand; any of them may be null, which
     * toString prints as "null".
     */
    public static class WuYanData {
        public CheckData leftEyeRight;
        public CheckData rightEyeRight;
        public CheckData left;
        public CheckData right;
        public CheckData rightEyeLeft;
        public CheckData leftEyeLeft;

        @Override
        public String toString() {
            return "WuYanData{" +
                    "leftEyeRight=" + leftEyeRight +
                    ", rightEyeRight=" + rightEyeRight +
                    ", left=" + left +
                    ", right=" + right +
                    ", rightEyeLeft=" + rightEyeLeft +
                    ", leftEyeLeft=" + leftEyeLeft +
                    '}';
        }
    }

    /**
     * Point record: two int coordinates x and y plus an int value.
     */
    public static class CheckData {
        public int x;
        public int y;
        public int value;

        @Override
        public String toString() {
            return "CheckData{" +
                    "x=" + x +
                    ", y=" + y +
                    ", value=" + value +
                    '}';
        }
    }

    /**
     * Two CheckData points plus a plain int shangting, each printed by toString.
     */
    public static class SantingData {
        public CheckData zhongtingObj;
        public CheckData xiatingObj;
        public int shangting;

        @Override
        public String toString() {
            return "SantingData{" +
                    "zhongtingObj=" + zhongtingObj +
                    ", xiatingObj=" + xiatingObj +
                    ", shangting=" + shangting +
                    '}';
        }
    }
}
