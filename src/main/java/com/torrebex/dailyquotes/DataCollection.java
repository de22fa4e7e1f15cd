/*
 * Loads every quote category from Android string-array resources, records how many quotes each
 * category holds, and joins them all into one flat list. All the work happens in the constructor,
 * in three steps: each category array is read, its length is stored at a fixed index of dataSize,
 * and the arrays are appended to allDataList in that same index order. Because both steps use one
 * order, each category's quotes form one unbroken run in allDataList, starting at the sum of the
 * sizes stored before it. backgroundImg is a separate fixed table of resource ids grouped in
 * threes, and nothing in the constructor reads it.
 */
package com.torrebex.dailyquotes;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Each instance reads every category again, so creating one costs 112 resource lookups plus
 * building a list of every quote. The list holds the same String objects as the category arrays,
 * since Collections.addAll copies element references rather than the strings themselves.
 */
public class DataCollection {

    /**
     * Holds the Context given to the constructor for the lifetime of this object. The loading code
     * reads resources through the constructor parameter of the same name, which shadows this field
     * inside the constructor.
     */
    Context context;

    /**
     * Flat table of 15 rows with three ids each: a gradient drawable, a background drawable, then
     * a color. Row i occupies entries 3*i, 3*i+1 and 3*i+2, so a reader must know the slot to tell
     * whether an id names a drawable or a color. The first ten rows use cat_color1 to cat_color10
     * in turn, and rows 11 to 15 reuse cat_color1 to cat_color5. For example, the gradient12 row
     * is row index 11, which sits at entries 33 to 35 and uses cat_color2. The row count is set
     * here alone and does not follow the 112 categories counted in dataSize.
     */
    public int[] backgroundImg = {
            R.drawable.gradient1, R.drawable.bg1, R.color.cat_color1,
            R.drawable.gradient2, R.drawable.bg2, R.color.cat_color2,
            R.drawable.gradient3, R.drawable.bg3, R.color.cat_color3,
            R.drawable.gradient4, R.drawable.bg4, R.color.cat_color4,
            R.drawable.gradient5, R.drawable.bg5, R.color.cat_color5,
            R.drawable.gradient6, R.drawable.bg6, R.color.cat_color6,
            R.drawable.gradient7, R.drawable.bg7, R.color.cat_color7,
            R.drawable.gradient8, R.drawable.bg8, R.color.cat_color8,
            R.drawable.gradient9, R.drawable.bg9, R.color.cat_color9,
            R.drawable.gradient10, R.drawable.bg10, R.color.cat_color10,
            R.drawable.gradient11, R.drawable.bg11, R.color.cat_color1,
            R.drawable.gradient12, R.drawable.bg12, R.color.cat_color2,
            R.drawable.gradient13, R.drawable.bg13, R.color.cat_color3,
            R.drawable.gradient14, R.drawable.bg14, R.color.cat_color4,
            R.drawable.gradient15, R.drawable.bg15, R.color.cat_color5
    };

    // Number of quotes in each category, in the same order the categories are added to allDataList
    int[] dataSize ;

    /**
     * Every quote from every category, filled by the constructor. A caller finds one category's
     * quotes by adding up the dataSize entries before that category to get its start, and then
     * reading as many entries as that category's own dataSize value. The list is public and
     * mutable, so any change made to it from outside shifts those offsets.
     */
    public ArrayList<String> allDataList;

    /**
     * One array per category, each filled from the string-array resource with the same name. The
     * order of these declarations and of the loads below does not matter. Only the index order
     * used in dataSize and the append order used for allDataList must agree.
     */
    String[] alone, amazing, angry, anniversary, attitute, awesome, beauty, best, bike, birthday, book, break_up, brother, business, busy,
            car, change, child, childhood, chocolate_day, christmas, clever, cool, creative, cute, death, dreams, education, eid, emotional, exam,
            facebook, failure, family, famous, fathers_day, fitness, food, forgiveness, freedom, friendship, funny, future, good, good_afternoon,
            good_morning, good_night, graduation, gym, happy_new_year, happiness, heart_break, hug, husband, idea, imagination, inspiration, instagram,
            insult, intelligence, knowledge, life_gole, love, marriage, memories, miss_you, mom, money, mothers_day, motivational, moving_on, music,
            pain, parents, party, pet, propose, rain, relationship, relax, respect, romantic, rose_day, sad, school, selfie, selfish, shopping, sick,
            single, sister, smile, sorry, sports, success, sweet, sympathy, teacher, thank_you, tired, travel, trust, truth, valentines_day, war,
            wedding, whatsapp, wife, wish, winter, woman, work;

    /**
     * Must run to completion before dataSize or allDataList can be used. Each field is null until
     * its assignment below, so the three phases (load, size, append) have to stay in this order.
     */
    public DataCollection(Context context) {
        this.context = context;

        // Each call returns the array defined under that R.array id. An empty array is allowed:
        // its category simply gets a size of 0 and adds nothing to the list.
        alone = context.getResources().getStringArray(R.array.alone);
        amazing = context.getResources().getStringArray(R.array.amazing);
        angry = context.getResources().getStringArray(R.array.angry);
        anniversary = context.getResources().getStringArray(R.array.anniversary);
        attitute = context.getResources().getStringArray(R.array.attitute);
        awesome = context.getResources().getStringArray(R.array.awesome);
        beauty = context.getResources().getStringArray(R.array.beauty);
        best = context.getResources().getStringArray(R.array.best);
        bike = context.getResources().getStringArray(R.array.bike);
        birthday = context.getResources().getStringArray(R.array.birthday);
        book = context.getResources().getStringArray(R.array.book);
        break_up = context.getResources().getStringArray(R.array.break_up);
        brother = context.getResources().getStringArray(R.array.brother);
        business = context.getResources().getStringArray(R.array.business);
        busy = context.getResources().getStringArray(R.array.busy);
        car = context.getResources().getStringArray(R.array.car);
        change = context.getResources().getStringArray(R.array.change);
        child = context.getResources().getStringArray(R.array.child);
        childhood = context.getResources().getStringArray(R.array.childhood);
        chocolate_day = context.getResources().getStringArray(R.array.chocolate_day);
        christmas = context.getResources().getStringArray(R.array.christmas);
        clever = context.getResources().getStringArray(R.array.clever);
        cool = context.getResources().getStringArray(R.array.cool);
        creative = context.getResources().getStringArray(R.array.creative);
        cute = context.getResources().getStringArray(R.array.cute);
        death = context.getResources().getStringArray(R.array.death);
        dreams = context.getResources().getStringArray(R.array.dreams);
        education = context.getResources().getStringArray(R.array.education);
        eid = context.getResources().getStringArray(R.array.eid);
        emotional = context.getResources().getStringArray(R.array.emotional);
        exam = context.getResources().getStringArray(R.array.exam);
        facebook = context.getResources().getStringArray(R.array.facebook);
        failure = context.getResources().getStringArray(R.array.failure);
        family = context.getResources().getStringArray(R.array.family);
        famous = context.getResources().getStringArray(R.array.famous);
        fathers_day = context.getResources().getStringArray(R.array.fathers_day);
        fitness = context.getResources().getStringArray(R.array.fitness);
        food = context.getResources().getStringArray(R.array.food);
        forgiveness = context.getResources().getStringArray(R.array.forgiveness);
        freedom = context.getResources().getStringArray(R.array.freedom);
        friendship = context.getResources().getStringArray(R.array.friendship);
        funny = context.getResources().getStringArray(R.array.funny);
        future = context.getResources().getStringArray(R.array.future);
        good = context.getResources().getStringArray(R.array.good);
        good_afternoon = context.getResources().getStringArray(R.array.good_afternoon);
        good_morning = context.getResources().getStringArray(R.array.good_morning);
        good_night = context.getResources().getStringArray(R.array.good_night);
        graduation = context.getResources().getStringArray(R.array.graduation);
        gym = context.getResources().getStringArray(R.array.gym);
        happy_new_year = context.getResources().getStringArray(R.array.happy_new_year);
        happiness = context.getResources().getStringArray(R.array.happiness);
        heart_break = context.getResources().getStringArray(R.array.heart_break);
        hug = context.getResources().getStringArray(R.array.hug);
        husband = context.getResources().getStringArray(R.array.husband);
        idea = context.getResources().getStringArray(R.array.idea);
        imagination = context.getResources().getStringArray(R.array.imagination);
        inspiration = context.getResources().getStringArray(R.array.inspiration);
        instagram = context.getResources().getStringArray(R.array.instagram);
        insult = context.getResources().getStringArray(R.array.insult);
        intelligence = context.getResources().getStringArray(R.array.intelligence);
        knowledge = context.getResources().getStringArray(R.array.knowledge);
        life_gole = context.getResources().getStringArray(R.array.life_gole);
        love = context.getResources().getStringArray(R.array.love);
        marriage = context.getResources().getStringArray(R.array.marriage);
        memories = context.getResources().getStringArray(R.array.memories);
        miss_you = context.getResources().getStringArray(R.array.miss_you);
        mom = context.getResources().getStringArray(R.array.mom);
        money = context.getResources().getStringArray(R.array.money);
        mothers_day = context.getResources().getStringArray(R.array.mothers_day);
        motivational = context.getResources().getStringArray(R.array.motivational);
        moving_on = context.getResources().getStringArray(R.array.moving_on);
        music = context.getResources().getStringArray(R.array.music);
        pain = context.getResources().getStringArray(R.array.pain);
        parents = context.getResources().getStringArray(R.array.parents);
        party = context.getResources().getStringArray(R.array.party);
        pet = context.getResources().getStringArray(R.array.pet);
        propose = context.getResources().getStringArray(R.array.propose);
        rain = context.getResources().getStringArray(R.array.rain);
        relationship = context.getResources().getStringArray(R.array.relationship);
        relax = context.getResources().getStringArray(R.array.relax);
        respect = context.getResources().getStringArray(R.array.respect);
        romantic = context.getResources().getStringArray(R.array.romantic);
        rose_day = context.getResources().getStringArray(R.array.rose_day);
        sad = context.getResources().getStringArray(R.array.sad);
        school = context.getResources().getStringArray(R.array.school);
        selfie = context.getResources().getStringArray(R.array.selfie);
        selfish = context.getResources().getStringArray(R.array.selfish);
        shopping = context.getResources().getStringArray(R.array.shopping);
        sick = context.getResources().getStringArray(R.array.sick);
        single = context.getResources().getStringArray(R.array.single);
        sister = context.getResources().getStringArray(R.array.sister);
        smile = context.getResources().getStringArray(R.array.smile);
        sorry = context.getResources().getStringArray(R.array.sorry);
        sports = context.getResources().getStringArray(R.array.sports);
        success = context.getResources().getStringArray(R.array.success);
        sweet = context.getResources().getStringArray(R.array.sweet);
        sympathy = context.getResources().getStringArray(R.array.sympathy);
        teacher = context.getResources().getStringArray(R.array.teacher);
        thank_you = context.getResources().getStringArray(R.array.thank_you);
        tired = context.getResources().getStringArray(R.array.tired);
        travel = context.getResources().getStringArray(R.array.travel);
        trust = context.getResources().getStringArray(R.array.trust);
        truth = context.getResources().getStringArray(R.array.truth);
        valentines_day = context.getResources().getStringArray(R.array.valentines_day);
        war = context.getResources().getStringArray(R.array.war);
        wedding = context.getResources().getStringArray(R.array.wedding);
        whatsapp = context.getResources().getStringArray(R.array.whatsapp);
        wife = context.getResources().getStringArray(R.array.wife);
        wish = context.getResources().getStringArray(R.array.wish);
        winter = context.getResources().getStringArray(R.array.winter);
        woman = context.getResources().getStringArray(R.array.woman);
        // All loads must finish before the size table below reads .length. Reading a field that
        // has not yet been assigned would throw a NullPointerException.
        work = context.getResources().getStringArray(R.array.work);

        // The array length of 112 must equal the number of categories. If a category is added
        // without growing this array, writing its index throws ArrayIndexOutOfBoundsException. If
        // the array grows but a slot is never written, that slot stays at Java's default of 0 and
        // reads as an empty category.
        dataSize = new int [112];
        // Index k here is the position of the k-th category in allDataList. For example, if alone
        // held 20 quotes and amazing held 15, then amazing would occupy list positions 20 to 34
        // and angry would start at position 35.
        dataSize[0] = alone.length;
        dataSize[1] = amazing.length;
        dataSize[2] = angry.length;
        dataSize[3] = anniversary.length;
        dataSize[4] = attitute.length;
        dataSize[5] = awesome.length;
        dataSize[6] = beauty.length;
        dataSize[7] = best.length;
        dataSize[8] = bike.length;
        dataSize[9] = birthday.length;
        dataSize[10] = book.length;

        // The numbering continues unbroken across these blank-line groups. Skipping or repeating
        // an index would leave one slot at 0 and push every later category's offset out of line
        // with the list.
        dataSize[11] = break_up.length;
        dataSize[12] = brother.length;
        dataSize[13] = business.length;
        dataSize[14] = busy.length;
        dataSize[15] = car.length;
        dataSize[16] = change.length;
        dataSize[17] = child.length;
        dataSize[18] = childhood.length;
        dataSize[19] = chocolate_day.length;
        dataSize[20] = christmas.length;
        dataSize[21] = clever.length;

        dataSize[22] = cool.length;
        dataSize[23] = creative.length;
        dataSize[24] = cute.length;
        dataSize[25] = death.length;
        dataSize[26] = dreams.length;
        dataSize[27] = education.length;
        dataSize[28] = eid.length;
        dataSize[29] = emotional.length;
        dataSize[30] = exam.length;
        dataSize[31] = facebook.length;
        dataSize[32] = failure.length;

        dataSize[33] = family.length;
        dataSize[34] = famous.length;
        dataSize[35] = fathers_day.length;
        dataSize[36] = fitness.length;
        dataSize[37] = food.length;
        dataSize[38] = forgiveness.length;
        dataSize[39] = freedom.length;
        dataSize[40] = friendship.length;
        dataSize[41] = funny.length;
        dataSize[42] = future.length;
        dataSize[43] = good.length;

        // From this point on, the names no longer run in strict alphabetical order (happy_new_year
        // comes before happiness, and wish comes before winter). That is harmless as long as the
        // append sequence below follows exactly the same order.
        dataSize[44] = good_afternoon.length;
        dataSize[45] = good_morning.length;
        dataSize[46] = good_night.length;
        dataSize[47] = graduation.length;
        dataSize[48] = gym.length;
        dataSize[49] = happy_new_year.length;
        dataSize[50] = happiness.length;
        dataSize[51] = heart_break.length;
        dataSize[52] = hug.length;
        dataSize[53] = husband.length;
        dataSize[54] = idea.length;

        dataSize[55] = imagination.length;
        dataSize[56] = inspiration.length;
        dataSize[57] = instagram.length;
        dataSize[58] = insult.length;
        dataSize[59] = intelligence.length;
        dataSize[60] = knowledge.length;
        dataSize[61] = life_gole.length;
        dataSize[62] = love.length;
        dataSize[63] = marriage.length;
        dataSize[64] = memories.length;
        dataSize[65] = miss_you.length;

        dataSize[66] = mom.length;
        dataSize[67] = money.length;
        dataSize[68] = mothers_day.length;
        dataSize[69] = motivational.length;
        dataSize[70] = moving_on.length;
        dataSize[71] = music.length;
        dataSize[72] = pain.length;
        dataSize[73] = parents.length;
        dataSize[74] = party.length;
        dataSize[75] = pet.length;
        dataSize[76] = propose.length;

        dataSize[77] = rain.length;
        dataSize[78] = relationship.length;
        dataSize[79] = relax.length;
        dataSize[80] = respect.length;
        dataSize[81] = romantic.length;
        dataSize[82] = rose_day.length;
        dataSize[83] = sad.length;
        dataSize[84] = school.length;
        dataSize[85] = selfie.length;
        dataSize[86] = selfish.length;
        dataSize[87] = shopping.length;

        dataSize[88] = sick.length;
        dataSize[89] = single.length;
        dataSize[90] = sister.length;
        dataSize[91] = smile.length;
        dataSize[92] = sorry.length;
        dataSize[93] = sports.length;
        dataSize[94] = success.length;
        dataSize[95] = sweet.length;
        dataSize[96] = sympathy.length;
        dataSize[97] = teacher.length;
        dataSize[98] = thank_you.length;

        dataSize[99] = tired.length;
        dataSize[100] = travel.length;
        dataSize[101] = trust.length;
        dataSize[102] = truth.length;
        dataSize[103] = valentines_day.length;
        dataSize[104] = war.length;
        dataSize[105] = wedding.length;
        dataSize[106] = whatsapp.length;
        dataSize[107] = wife.length;
        dataSize[108] = wish.length;
        dataSize[109] = winter.length;

        dataSize[110] = woman.length;
        // This is the last slot, index 111, which equals dataSize.length - 1. Nothing checks that
        // every slot between 0 and 111 was assigned.
        dataSize[111] = work.length;


        // A fresh list is built on every construction. Once it is filled, its size equals the sum
        // of all 112 dataSize entries.
        allDataList = new ArrayList<String>();

        // Appends each array's elements in their resource order. The category sequence below must
        // match the dataSize indices one for one, or a category's offset computed from dataSize
        // would point into a neighbouring category.
        Collections.addAll(allDataList, alone);
        Collections.addAll(allDataList, amazing);
        Collections.addAll(allDataList, angry);
        Collections.addAll(allDataList, anniversary);
        Collections.addAll(allDataList, attitute);

        Collections.addAll(allDataList, awesome);
        Collections.addAll(allDataList, beauty);
        Collections.addAll(allDataList, best);
        Collections.addAll(allDataList, bike);
        Collections.addAll(allDataList, birthday);

        Collections.addAll(allDataList, book);
        Collections.addAll(allDataList, break_up);
        Collections.addAll(allDataList, brother);
        Collections.addAll(allDataList, business);
        Collections.addAll(allDataList, busy);

        Collections.addAll(allDataList, car);
        Collections.addAll(allDataList, change);
        Collections.addAll(allDataList, child);
        Collections.addAll(allDataList, childhood);
        Collections.addAll(allDataList, chocolate_day);

        Collections.addAll(allDataList, christmas);
        Collections.addAll(allDataList, clever);
        Collections.addAll(allDataList, cool);
        Collections.addAll(allDataList, creative);
        Collections.addAll(allDataList, cute);

        Collections.addAll(allDataList, death);
        Collections.addAll(allDataList, dreams);
        Collections.addAll(allDataList, education);
        Collections.addAll(allDataList, eid);
        Collections.addAll(allDataList, emotional);

        Collections.addAll(allDataList, exam);
        Collections.addAll(allDataList, facebook);
        Collections.addAll(allDataList, failure);
        Collections.addAll(allDataList, family);
        Collections.addAll(allDataList, famous);

        Collections.addAll(allDataList, fathers_day);
        Collections.addAll(allDataList, fitness);
        Collections.addAll(allDataList, food);
        Collections.addAll(allDataList, forgiveness);
        Collections.addAll(allDataList, freedom);

        Collections.addAll(allDataList, friendship);
        Collections.addAll(allDataList, funny);
        Collections.addAll(allDataList, future);
        // The categories good and good_afternoon appear in the same order as at dataSize indices
        // 43 and 44. Their runs in the list sit right next to each other, so only the sizes mark
        // where one category ends and the next begins.
        Collections.addAll(allDataList, good);
        Collections.addAll(allDataList, good_afternoon);

        Collections.addAll(allDataList, good_morning);
        Collections.addAll(allDataList, good_night);
        Collections.addAll(allDataList, graduation);
        Collections.addAll(allDataList, gym);
        Collections.addAll(allDataList, happy_new_year);

        // Here happiness follows happy_new_year, matching dataSize indices 49 and 50 rather than
        // alphabetical order. Reordering these lines by name alone would swap the two runs in the
        // list without changing the sizes, so each offset would then point at the other category's
        // quotes.
        Collections.addAll(allDataList, happiness);
        Collections.addAll(allDataList, heart_break);
        Collections.addAll(allDataList, hug);
        Collections.addAll(allDataList, husband);
        Collections.addAll(allDataList, idea);

        Collections.addAll(allDataList, imagination);
        Collections.addAll(allDataList, inspiration);
        Collections.addAll(allDataList, instagram);
        Collections.addAll(allDataList, insult);
        Collections.addAll(allDataList, intelligence);

        Collections.addAll(allDataList, knowledge);
        Collections.addAll(allDataList, life_gole);
        Collections.addAll(allDataList, love);
        Collections.addAll(allDataList, marriage);
        Collections.addAll(allDataList, memories);

        Collections.addAll(allDataList, miss_you);
        Collections.addAll(allDataList, mom);
        Collections.addAll(allDataList, money);
        Collections.addAll(allDataList, mothers_day);
        Collections.addAll(allDataList, motivational);

        Collections.addAll(allDataList, moving_on);
        Collections.addAll(allDataList, music);
        Collections.addAll(allDataList, pain);
        Collections.addAll(allDataList, parents);
        Collections.addAll(allDataList, party);

        Collections.addAll(allDataList, pet);
        Collections.addAll(allDataList, propose);
        Collections.addAll(allDataList, rain);
        Collections.addAll(allDataList, relationship);
        Collections.addAll(allDataList, relax);

        Collections.addAll(allDataList, respect);
        Collections.addAll(allDataList, romantic);
        Collections.addAll(allDataList, rose_day);
        Collections.addAll(allDataList, sad);
        Collections.addAll(allDataList, school);

        Collections.addAll(allDataList, selfie);
        Collections.addAll(allDataList, selfish);
        Collections.addAll(allDataList, shopping);
        Collections.addAll(allDataList, sick);
        Collections.addAll(allDataList, single);

        Collections.addAll(allDataList, sister);
        Collections.addAll(allDataList, smile);
        Collections.addAll(allDataList, sorry);
        Collections.addAll(allDataList, sports);
        Collections.addAll(allDataList, success);

        Collections.addAll(allDataList, sweet);
        Collections.addAll(allDataList, sympathy);
        Collections.addAll(allDataList, teacher);
        Collections.addAll(allDataList, thank_you);
        Collections.addAll(allDataList, tired);

        Collections.addAll(allDataList, travel);
        Collections.addAll(allDataList, trust);
        Collections.addAll(allDataList, truth);
        Collections.addAll(allDataList, valentines_day);
        Collections.addAll(allDataList, war);

        Collections.addAll(allDataList, wedding);
        Collections.addAll(allDataList, whatsapp);
        Collections.addAll(allDataList, wife);
        Collections.addAll(allDataList, wish);
        // Here winter follows wish, matching dataSize indices 108 and 109. This is the same
        // non-alphabetical order used in the size table above.
        Collections.addAll(allDataList, winter);

        Collections.addAll(allDataList, woman);
        // This is the final append, for dataSize index 111. After it, allDataList holds every
        // category back to back, and no further reordering or filtering is done to the list.
        Collections.addAll(allDataList, work);

    }
}
