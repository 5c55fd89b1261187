package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Accounts;
import stubserver.Area;
import stubserver.Reply;
import stubserver.Request;
import stubserver.StubServer;

/**
 * Server stand-in: the endpoints of the "order" area, seeded from stubs/server/data/order.json
 *. The products are the shop's (ProductRoutes), the addresses and coupons the account's (MineRoutes); a "try"
 * product is rented by the day on the seed's rental terms, any other is bought. Orders are kept here from the
 * preview through payment, delivery, return, renewal and buyout; charges stay unpaid until {@link #chargePaid} is called for them,
 * as the payment provider's notice would.
 *
 * Order states: 0 to pay, 1 to ship, 2 shipped, 3 and 4 out for delivery, 5 in use, 6 finished (bought out or returned),
 * 7 waiting for the return pickup, 8 on its way back, 11 cancelled. A reserve order (placed while its product was out
 * of stock) waits to ship until the user confirms it is to be sent.
 */
public class OrderRoutes implements Area {

    private static final long ONE_DAY = 24L * 60 * 60 * 1000;
    /** The title of the button that reserves an out-of-stock product (the app sends it back as btnTitle). */
    private static final String RESERVE = "Reserve";
    /** An order not paid within this time is cancelled. */
    public static final long PAY_TIME = 15L * 60 * 1000;

    public final List<Order> orders = new ArrayList<>();
    /** Charges by id, and by the number the app asks a payment result with. */
    public final Map<String, Charge> charges = new LinkedHashMap<>();
    /** Each account's unpaid debts. */
    public final Map<Long, List<JsonObject>> debts = new LinkedHashMap<>();
    private JsonObject seed;
    private StubServer server;
    private long nextNo = 20190001001L;

    /** One order and what has happened to it. Times are milliseconds. */
    public static final class Order {
        public long no;
        public long accountId;
        public String productId;
        public JsonObject product;
        public int status;
        public int duration;
        public int insurance;
        public int postageMethod;
        public String couponId;
        public double amount;
        public boolean paid;
        public JsonObject receiver;
        public long expireAt;
        public long rentEnd;
        public JsonObject appointment;
        public JsonObject logistics;
        public int shares;
        public boolean reserve;
        public boolean confirmed;
        public boolean spedUp;
    }

    /** A payment waiting for the provider: for an order, a buyout, a renewal or debts. */
    public static final class Charge {
        public String id;
        public String kind;
        public String number;
        public Order order;
        public long accountId;
        public double amount;
        public int renewDays;
        public boolean paid;
    }

    @Override
    public void install(StubServer server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
        long now = System.currentTimeMillis();
        for (JsonElement element : seed.getAsJsonArray("orders")) {
            JsonObject o = element.getAsJsonObject();
            Order order = new Order();
            order.no = o.get("orderNo").getAsLong();
            order.accountId = o.get("accountId").getAsLong();
            order.productId = o.get("productId").getAsString();
            order.product = product(order.productId);
            order.status = o.get("orderStatus").getAsInt();
            order.duration = o.get("duration").getAsInt();
            order.amount = o.get("orderAmount").getAsDouble();
            order.receiver = address(order.accountId, o.get("receiverInfoId").getAsLong());
            order.reserve = o.has("reserve") && o.get("reserve").getAsBoolean();
            order.paid = order.status != 0;
            order.expireAt = now + o.get("payMinutesLeft").getAsLong() * 60 * 1000;
            order.rentEnd = now + o.get("rentDaysLeft").getAsLong() * ONE_DAY;
            order.logistics = o.has("logistics") ? o.getAsJsonObject("logistics") : null;
            orders.add(order);
        }
        JsonObject seedDebts = seed.getAsJsonObject("debts");
        for (String id : seedDebts.keySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement debt : seedDebts.getAsJsonArray(id)) list.add(debt.getAsJsonObject());
            debts.put(Long.parseLong(id), list);
        }

        server.get("orders/preview", request -> previewBean(preview(request.requireAccount(), request.json())));
        server.post("orders", this::submit);
        server.get("orders/orders_tabs", request -> seed.get("orderTabs"));
        server.get("orders", this::list);
        server.get("orders/preview/calendar", this::calendar);
        server.get("orders/preview/tips", request -> seed.get("previewTips"));
        server.get("orders/{orderNo}", request -> {
            JsonObject detail = new JsonObject();
            detail.add("orderDetail", detail(order(request)));
            return detail;
        });
        server.get("orders/{orderNo}/paymentMethods", request -> {
            JsonObject methods = new JsonObject();
            methods.add("paymentMethods", paymentMethods(request.requireAccount(), order(request).amount));
            return methods;
        });
        server.post("orders/{orderNo}/payment", this::pay);
        server.get("orders/{orderNo}/payment", request -> paymentStatus(order(request).paid));
        server.post("orders/{orderNo}/cancel", this::cancel);
        server.post("orders/{orderNo}/speed_up", request -> {
            Order order = order(request, 1);
            if (order.reserve && !order.confirmed) throw Reply.error(400, "Please confirm the order is to be sent first.");
            if (order.spedUp) throw Reply.error(400, "The warehouse is already shipping this order first.");
            order.spedUp = true;
            return Reply.ok(null).msg("The warehouse will ship order " + order.no + " first.");
        });
        server.post("orders/{orderNo}/confirm_send", request -> {
            Order order = order(request, 1);
            if (!order.reserve || order.confirmed) throw Reply.error(400, "The order is already on its way to shipping.");
            order.confirmed = true;
            return null;
        });
        server.post("orders/{orderNo}/confirm_signed", request -> {
            Order order = order(request);
            if (order.status < 2 || order.status > 4) throw Reply.error(400, "The order is " + statusText(order.status).toLowerCase() + ".");
            order.status = rental(order.product) ? 5 : 6;
            order.rentEnd = System.currentTimeMillis() + order.duration * ONE_DAY;
            return Reply.ok(null).msg("Signed for. Enjoy it!");
        });
        server.post("orders/{orderNo}/accountConfirmPackageFetched", request -> {
            Order order = order(request, 7);
            order.status = 8;
            return null;
        });
        server.get("orders/{orderNo}/logistics", request -> {
            Order order = order(request);
            if (order.logistics == null) throw Reply.error(400, "The order has not been shipped yet.");
            return order.logistics;
        });
        server.get("orders/{orderNo}/receiver_info", request -> order(request).receiver);
        server.put("orders/{orderNo}/receiver_info", this::changeAddress);
        server.get("orders/{orderNo}/payment_share", request -> seed.get("shareElements"));
        server.post("orders/{orderNo}/payment_share", request -> {
            order(request).shares++;
            return null;
        });
        server.get("orders/{orderNo}/return_appointment", this::appointmentForm);
        server.post("orders/{orderNo}/return_appointment", this::book);
        server.delete("orders/{orderNo}/return_appointment", this::cancelBooking);
        server.get("orders/{orderNo}/my_return_appointment", request -> {
            Order order = order(request, 7);
            JsonObject texts = seed.getAsJsonObject("appointment");
            JsonObject mine = order.appointment.deepCopy();
            mine.add("postageInstructions", texts.get("postageInstructions"));
            mine.add("productInstructions", texts.get("productInstructions"));
            mine.add("bottomButtonConfig", texts.get("bottomButtonConfig"));
            return mine;
        });
        server.get("buyout/{orderNo}/payment_preview", request -> buyoutPreview(order(request, 5)));
        server.post("buyout/{orderNo}/payment", this::payBuyout);
        server.get("buyout/{buyoutOrderNo}/payment", request -> paymentStatus(charge(request.param("buyoutOrderNo"), "buyout").paid));
        server.get("orders/{orderNo}/renewal", request -> {
            Order order = order(request, 5);
            JsonObject info = new JsonObject();
            info.addProperty("rentEndTimestamp", order.rentEnd);
            info.addProperty("latestRentEndTimestamp", order.rentEnd + 30 * ONE_DAY);
            info.addProperty("serverTimestamp", System.currentTimeMillis());
            info.addProperty("accountBalance", balance(request.requireAccount()));
            info.add("paymentMethods", paymentMethods(request.requireAccount(), Double.MAX_VALUE));
            return info;
        });
        server.post("order_renewals", this::renew);
        server.get("order_renewals/{renewalOrderNo}/payment", request -> {
            Charge charge = charge(request.param("renewalOrderNo"), "renewal");
            JsonObject result = paymentStatus(charge.paid);
            result.addProperty("renewalEndTime", day(charge.order.rentEnd));
            return result;
        });
        server.get("order_debts", this::debtList);
        server.post("order_debts/payment", this::payDebts);
        server.get("order_debts/{debtOrderNo}/payment", request -> {
            if (!charge(request.param("debtOrderNo"), "debt").paid) throw Reply.error(400, "The payment has not arrived yet.");
            return null;
        });
        server.get("orders/mtmz/archive", request -> {
            Accounts.Account me = request.requireAccount();
            JsonElement archive = seed.getAsJsonObject("mtmzArchive").get(String.valueOf(me.id()));
            JsonArray all = archive == null ? new JsonArray() : archive.getAsJsonArray();
            JsonObject page = new JsonObject();
            page.add("list", page(all, request.json()));
            return page;
        });
        server.get("accounts/me_v2/try", request -> luxuryCenter(request.requireAccount()));
    }

    /** Marks a charge paid, as the payment provider's notice would, and does what it paid for. */
    public void chargePaid(String id) {
        Charge charge = charges.get(id);
        charge.paid = true;
        switch (charge.kind) {
            case "order":
                charge.order.paid = true;
                charge.order.status = 1;
                break;
            case "buyout":
                charge.order.status = 6;
                break;
            case "renewal":
                charge.order.rentEnd += charge.renewDays * ONE_DAY;
                break;
            default:
                debts.remove(charge.accountId);
        }
    }

    /** The charge of an order, a buyout, a renewal or debts, by its number. */
    public Charge chargeOf(String number) {
        for (Charge charge : charges.values()) {
            if (charge.number.equals(number)) return charge;
        }
        return null;
    }

    // ----- placing an order

    /** What an order of the request's choices would be; the failures are the preview's codes. */
    private Order preview(Accounts.Account me, JsonObject choice) {
        if (debts.containsKey(me.id())) throw Reply.error(402, "Please settle your unpaid debts first.");
        String productId = text(choice, "productId");
        JsonObject product = product(productId);
        if (product == null) throw Reply.error(412, "This product is no longer available.");
        // a rental waits while the product page's verification flow (type 10) has a step left for the account
        if (rental(product) && server.area(LoginRoutes.class).nextNode(me, "10") != -1) throw Reply.error(403, "Verify your identity to rent: it takes a minute.");
        for (Order order : orders) {
            expire(order);
            if (order.accountId == me.id() && order.productId.equals(productId) && order.status >= 0 && order.status <= 5) {
                throw Reply.error(409, "You already have an ongoing order of this product.");
            }
        }
        boolean outOfStock = product.get("outOfStockStatus").getAsInt() == 1;
        if (outOfStock && !RESERVE.equals(text(choice, "btnTitle"))) {
            JsonObject prompt = new JsonObject();
            prompt.addProperty("title", "Out of stock. Reserve it and we will ship it as soon as it is back?");
            prompt.addProperty("confirmTitle", RESERVE);
            prompt.addProperty("cancelTitle", "Not now");
            prompt.addProperty("tip", "Reserving places the order now; once it is back you confirm that it is to be sent.");
            JsonObject data = new JsonObject();
            data.add("promptObj", prompt);
            throw new Reply.Failure(Reply.fail(303, "out of stock").data(data));
        }
        Order order = new Order();
        order.accountId = me.id();
        order.productId = productId;
        order.product = product;
        order.reserve = outOfStock;
        JsonObject terms = seed.getAsJsonObject("rentalTerms");
        int defaultDuration = terms.get("defaultDuration").getAsInt();
        order.duration = number(choice, "duration", number(choice, "durationPrevious", defaultDuration));
        if (!terms.getAsJsonArray("durations").contains(new JsonPrimitive(order.duration))) {
            order.duration = defaultDuration;
        }
        if (!rental(product)) order.duration = 0;
        order.insurance = rental(product) && number(choice, "isBuyInsurance", number(choice, "isBuyInsurancePrevious", 0)) == 1 ? 1 : 0;
        JsonObject postage = postageOption(number(choice, "postagePaymentMethod", -1));
        order.postageMethod = postage.get("postagePaymentMethod").getAsInt();
        int quantity = Math.max(1, number(choice, "quantityV2", 1));
        order.amount = product.get("price").getAsDouble() * Math.max(1, order.duration) * quantity
                + (order.insurance == 1 ? terms.get("insurancePrice").getAsDouble() : 0)
                + postage.get("fee").getAsDouble();
        JsonObject coupon = "1".equals(text(choice, "useCoupon")) ? coupon(me.id(), text(choice, "couponId")) : null;
        if (coupon != null && applies(coupon, product, order.amount)) {
            order.couponId = coupon.get("id").getAsString();
            order.amount = Math.max(0, order.amount - coupon.get("amount").getAsDouble());
        }
        long addressId = number(choice, "receiverInfoId", -1);
        JsonArray addresses = addresses(me.id());
        order.receiver = addressId > 0 ? address(me.id(), addressId) : addresses.size() == 0 ? null : addresses.get(0).getAsJsonObject();
        return order;
    }

    /** A preview as the confirm page reads it (ConfirmOrderBean). */
    private JsonObject previewBean(Order order) {
        JsonObject bean = new JsonObject();
        bean.addProperty("orderAmount", order.amount);
        bean.addProperty("duration", order.duration);
        JsonObject terms = seed.getAsJsonObject("rentalTerms");
        boolean rental = rental(order.product);
        bean.add("durations", rental ? terms.get("durations") : new JsonArray());
        bean.addProperty("isBuyInsurance", order.insurance);
        bean.addProperty("insuranceTitle", rental ? terms.get("insuranceTitle").getAsString() : "");
        bean.addProperty("couponId", order.couponId);
        bean.addProperty("couponTitle", order.couponId == null ? null : coupon(order.accountId, order.couponId).get("name").getAsString());
        bean.addProperty("postagePaymentMethod", order.postageMethod);
        bean.add("postageOptions", seed.get("postageOptions"));
        bean.add("receiverInfo", order.receiver);
        return bean;
    }

    private Object submit(Request request) {
        Accounts.Account me = request.requireAccount();
        JsonObject choice = request.json();
        Order order = preview(me, choice);
        if (order.receiver == null) throw Reply.error(400, "Please add a delivery address.");
        boolean needIdCard = rental(order.product) && originalPrice(order.product) >= seed.getAsJsonObject("rentalTerms").get("needIdCardFrom").getAsDouble();
        if (needIdCard && text(choice, "idCardNo").isEmpty()) {
            throw Reply.error(403, "An identity card number is needed for this product.");
        }
        order.no = nextNo++;
        long now = System.currentTimeMillis();
        order.expireAt = now + PAY_TIME;
        order.paid = order.amount == 0;
        order.status = order.paid ? 1 : 0;
        orders.add(order);
        if (order.couponId != null) coupon(me.id(), order.couponId).addProperty("category", 1);
        JsonObject summary = new JsonObject();
        summary.addProperty("orderAmount", order.amount);
        summary.addProperty("orderNo", order.no);
        JsonObject answer = new JsonObject();
        answer.add("order", summary);
        answer.addProperty("expireTime", order.expireAt / 1000);
        answer.addProperty("currentTime", now / 1000);
        answer.addProperty("accountBalance", String.valueOf(balance(me)));
        answer.add("paymentMethods", paymentMethods(me, order.amount));
        return answer;
    }

    private Object calendar(Request request) {
        JsonObject choice = request.json();
        long arrive = System.currentTimeMillis() + 2 * ONE_DAY;
        JsonObject period = new JsonObject();
        period.addProperty("receiveDate", day(arrive));
        period.addProperty("returnDate", day(arrive + number(choice, "duration", 0) * ONE_DAY));
        return period;
    }

    // ----- lists and details

    private Object list(Request request) {
        Accounts.Account me = request.requireAccount();
        JsonObject query = request.json();
        String group = text(query, "orderGroup");
        JsonArray matching = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = orders.get(i);
            if (order.accountId != me.id()) continue;
            expire(order);
            if (inGroup(order, group)) matching.add(card(order));
        }
        JsonObject answer = new JsonObject();
        answer.add("orders", page(matching, query));
        return answer;
    }

    /** Whether an order is in a group of the order list (its tabs, and the My page's order entries). */
    private static boolean inGroup(Order order, String group) {
        switch (group) {
            case "waitPay":
                return order.status == 0;
            case "waitShip":
                return order.status == 1;
            case "inUse":
                return order.status == 5;
            case "waitReturn":
                return order.status == 7;
            case "onGoing":
                return order.status != 6 && order.status != 11;
            case "cancelled":
                return order.status == 11;
            default:
                return true;
        }
    }

    /** How many of an account's orders are in a group of the order list. */
    public int count(long accountId, String group) {
        int count = 0;
        for (Order order : orders) {
            expire(order);
            if (order.accountId == accountId && inGroup(order, group)) count++;
        }
        return count;
    }

    /** An order as the list cards read it (OrderListRespBean.OrderBean). */
    private JsonObject card(Order order) {
        JsonObject card = new JsonObject();
        card.addProperty("orderNoString", String.valueOf(order.no));
        card.addProperty("orderStatus", order.status);
        card.addProperty("orderWarn", warn(order));
        card.addProperty("productId", order.productId);
        card.add("productName", order.product.get("productName"));
        card.add("brandName", order.product.get("brandNameEn"));
        card.addProperty("imgUrl", ProductRoutes.image(order.product));
        boolean toConfirm = order.status == 1 && order.reserve && !order.confirmed;
        card.addProperty("isReserveOrder", order.reserve ? 1 : 0);
        card.addProperty("orderSubStatus", toConfirm ? -1 : 0);
        card.addProperty("orderConfirmSendBtText", toConfirm ? "Confirm shipping" : "");
        card.addProperty("speedUpButtonText", order.status == 1 && !toConfirm && !order.spedUp ? "Speed up" : "");
        card.addProperty("orderAmount", order.amount);
        card.addProperty("expireTime", order.expireAt / 1000);
        card.addProperty("currentTime", System.currentTimeMillis() / 1000);
        boolean cancellable = order.status == 0 || order.status == 1;
        card.addProperty("canCancelOrder", cancellable ? 1 : 0);
        card.addProperty("enableCancelOrderBt", 1);
        card.addProperty("cancelOrderBtText", "Cancel order");
        card.addProperty("cancelOrderPrompt", "Cancel this order?");
        card.addProperty("isShowLogisticsBt", order.logistics != null && order.status >= 2 && order.status <= 5 ? 1 : 0);
        // The review button while the show area still takes a review of the order.
        card.addProperty("canShowOrder", server.area(ShowRoutes.class).canShow.getOrDefault(order.accountId, new ArrayList<>()).stream()
                .anyMatch(o -> o.get("orderNo").getAsString().equals(String.valueOf(order.no))) ? 1 : 0);
        card.addProperty("canBuyout", order.status == 5 ? 1 : 0);
        card.addProperty("buyoutTips", order.status == 5 ? "Buy it for ¥" + buyoutPrice(order) : "");
        if (order.status == 5) {
            JsonObject back = new JsonObject();
            back.addProperty("title", "Return");
            back.addProperty("type", 1);
            back.addProperty("url", "brirotro://trytryapp.zentera.com/profile/orderExpress?orderId=" + order.no);
            card.add("returnButtonConfig", back);
            card.addProperty("returnInstructionUrl", "{server}/help/send-back");
        }
        return card;
    }

    /** 0 in use, 1 due within two days, 2 due today, 3 overdue. */
    private int warn(Order order) {
        if (order.status != 5) return 0;
        long left = order.rentEnd - System.currentTimeMillis();
        return left < 0 ? 3 : left < ONE_DAY ? 2 : left < 2 * ONE_DAY ? 1 : 0;
    }

    private JsonObject detail(Order order) {
        expire(order);
        JsonObject detail = new JsonObject();
        detail.addProperty("orderNoString", String.valueOf(order.no));
        detail.addProperty("orderStatus", order.status);
        detail.addProperty("statusText", statusText(order.status));
        detail.addProperty("productId", order.productId);
        detail.add("productName", order.product.get("productName"));
        detail.addProperty("imgUrl", ProductRoutes.image(order.product));
        detail.addProperty("orderAmount", order.amount);
        detail.addProperty("expireTime", order.expireAt / 1000);
        detail.addProperty("currentTime", System.currentTimeMillis() / 1000);
        detail.addProperty("isShowLogisticsBt", order.logistics != null && order.status >= 2 && order.status <= 5 ? 1 : 0);
        detail.addProperty("canBuyout", order.status == 5 ? 1 : 0);
        detail.addProperty("canRenewal", order.status == 5 ? 1 : 0);
        detail.add("renewalPrice", order.product.get("price"));
        detail.addProperty("canModifyAddress", order.status == 0 || order.status == 1 ? 1 : 0);
        return detail;
    }

    private static String statusText(int status) {
        switch (status) {
            case 0: return "Awaiting payment";
            case 1: return "Waiting to ship";
            case 2: return "Shipped";
            case 3:
            case 4: return "Out for delivery";
            case 5: return "In use";
            case 6: return "Finished";
            case 7: return "Awaiting pickup";
            case 8: return "On its way back";
            default: return "Cancelled";
        }
    }

    /** An unpaid order past its payment time is cancelled. */
    private static void expire(Order order) {
        if (order.status == 0 && System.currentTimeMillis() > order.expireAt) order.status = 11;
    }

    // ----- payment

    private Object pay(Request request) {
        Accounts.Account me = request.requireAccount();
        Order order = order(request, 0);
        String channel = text(request.json(), "channel");
        JsonObject answer = new JsonObject();
        // an account without a phone (signed up through WeChat) is asked to link one, the receiver's number offered
        answer.addProperty("needAssociateMobile", me.mobile() == null ? order.receiver.get("receiverMobile").getAsString() : "");
        if ("account_balance".equals(channel)) {
            spend(me, order.amount);
            order.paid = true;
            order.status = 1;
            return answer;
        }
        answer.addProperty("charge", chargeText(charge("order", String.valueOf(order.no), order, me, order.amount), channel));
        return answer;
    }

    private Object payBuyout(Request request) {
        Accounts.Account me = request.requireAccount();
        Order order = order(request, 5);
        String channel = text(request.json(), "channel");
        double price = buyoutPrice(order);
        if ("account_balance".equals(channel) || "bonus_point".equals(channel)) {
            if ("account_balance".equals(channel)) spend(me, price);
            order.status = 6;
            return null;
        }
        Charge charge = charge("buyout", "B" + order.no + "-" + (charges.size() + 1), order, me, price);
        JsonObject answer = new JsonObject();
        answer.addProperty("charge", chargeText(charge, channel));
        answer.addProperty("buyoutOrderNo", charge.number);
        return answer;
    }

    private Object renew(Request request) {
        Accounts.Account me = request.requireAccount();
        JsonObject choice = request.json();
        Order order = order(me, text(choice, "orderNo"), 5);
        int days = number(choice, "renewDays", 0);
        if (days <= 0) throw Reply.error(400, "Please choose the days to renew.");
        if (days > 30) throw Reply.error(400, "A rental is renewed by 30 days at most.");
        double price = order.product.get("price").getAsDouble() * days;
        JsonObject answer = new JsonObject();
        if ("account_balance".equals(text(choice, "paymentMethod"))) {
            spend(me, price);
            order.rentEnd += days * ONE_DAY;
            answer.addProperty("renewalEndTime", day(order.rentEnd));
            return answer;
        }
        Charge charge = charge("renewal", "R" + order.no + "-" + (charges.size() + 1), order, me, price);
        charge.renewDays = days;
        answer.addProperty("renewalOrderNo", charge.number);
        answer.addProperty("charge", chargeText(charge, text(choice, "paymentMethod")));
        answer.addProperty("renewalEndTime", day(order.rentEnd + days * ONE_DAY));
        return answer;
    }

    /** Creates an unpaid charge. */
    private Charge charge(String kind, String number, Order order, Accounts.Account me, double amount) {
        Charge charge = new Charge();
        charge.id = "ch_" + (charges.size() + 1);
        charge.kind = kind;
        charge.number = number;
        charge.order = order;
        charge.accountId = me.id();
        charge.amount = amount;
        charges.put(charge.id, charge);
        return charge;
    }

    /** A charge as the Ping++ charge text the app hands on to the payment SDK. */
    private static String chargeText(Charge charge, String channel) {
        JsonObject text = new JsonObject();
        text.addProperty("id", charge.id);
        text.addProperty("object", "charge");
        text.addProperty("channel", channel);
        text.addProperty("order_no", charge.number);
        text.addProperty("amount", Math.round(charge.amount * 100));
        text.addProperty("paid", false);
        return text.toString();
    }

    private Charge charge(String number, String kind) {
        Charge charge = chargeOf(number);
        if (charge == null || !charge.kind.equals(kind)) throw Reply.error(404, "No such payment.");
        return charge;
    }

    private static JsonObject paymentStatus(boolean paid) {
        JsonObject status = new JsonObject();
        status.addProperty("paymentStatus", paid ? 1 : 0);
        return status;
    }

    private JsonArray paymentMethods(Accounts.Account me, double amount) {
        JsonArray methods = new JsonArray();
        methods.add("wx");
        methods.add("alipay");
        methods.add("upacp");
        if (balance(me) >= amount) methods.add("account_balance");
        return methods;
    }

    /** The account's balance: the one the Balance page shows (the mine area's). */
    private double balance(Accounts.Account me) {
        return server.area(MineRoutes.class).user(me.id()).get("balance").getAsDouble();
    }

    private void spend(Accounts.Account me, double amount) {
        if (balance(me) < amount) throw Reply.error(400, "Your balance is not enough.");
        server.area(MineRoutes.class).addToBalance(me.id(), -amount, "Paid by balance");
    }

    // ----- changing an order

    private Object cancel(Request request) {
        Accounts.Account me = request.requireAccount();
        Order order = order(request);
        expire(order);
        if (order.status == 1 && number(request.json(), "confirm", 0) != 1) {
            throw Reply.error(100, "The order is paid; ¥" + order.amount + " goes back to your balance. Cancel it?");
        }
        if (order.status != 0 && order.status != 1) throw Reply.error(400, "This order can no longer be cancelled.");
        if (order.status == 1) server.area(MineRoutes.class).addToBalance(me.id(), order.amount, "Refund of order " + order.no);
        order.status = 11;
        return null;
    }

    private Object changeAddress(Request request) {
        Accounts.Account me = request.requireAccount();
        Order order = order(request);
        JsonObject choice = request.json();
        if (order.status != 0 && order.status != 1) throw Reply.error(400, "The order has been shipped; its address cannot change.");
        if (order.status == 1 && number(choice, "confirm", 0) != 1) {
            throw Reply.error(100, "The order may already be packed. Change the address anyway?");
        }
        JsonObject address = address(me.id(), number(choice, "receiverInfoId", -1));
        if (address == null) throw Reply.error(404, "No such address.");
        order.receiver = address;
        return null;
    }

    private Object appointmentForm(Request request) {
        Order order = order(request);
        if (order.status != 5 && order.status != 7) throw Reply.error(400, "This order has nothing to send back.");
        JsonObject texts = seed.getAsJsonObject("appointment");
        JsonObject form = new JsonObject();
        form.add("productName", order.product.get("productName"));
        form.addProperty("productPic", ProductRoutes.image(order.product));
        form.add("postageInstructions", texts.get("postageInstructions"));
        form.add("receiverInfo", order.receiver);
        form.add("upRightButtonConfig", texts.get("upRightButtonConfig"));
        form.add("bottomButtonConfig", texts.get("bottomButtonConfig"));
        return form;
    }

    private Object book(Request request) {
        Accounts.Account me = request.requireAccount();
        Order order = order(request);
        if (order.status != 5 && order.status != 7) throw Reply.error(400, "This order has nothing to send back.");
        JsonObject choice = request.json();
        JsonObject address = address(me.id(), number(choice, "receiverInfoId", -1));
        if (address == null) throw Reply.error(400, "Please choose a pickup address.");
        JsonObject appointment = new JsonObject();
        appointment.addProperty("pickupTime", text(choice, "pickupTime"));
        appointment.addProperty("postageCode", "SF" + order.no);
        appointment.add("receiverInfo", address);
        appointment.addProperty("requestSent", 0);
        order.appointment = appointment;
        order.status = 7;
        return null;
    }

    private Object cancelBooking(Request request) {
        Order order = order(request, 7);
        if (order.appointment.get("requestSent").getAsInt() == 1) {
            JsonObject texts = seed.getAsJsonObject("appointment");
            JsonObject data = new JsonObject();
            data.add("buttonText", texts.get("cancelButtonText"));
            data.add("buttonValue", texts.get("courierPhone"));
            throw new Reply.Failure(Reply.fail(400, "The courier is on the way; call them to cancel.").data(data));
        }
        order.appointment = null;
        order.status = 5;
        return null;
    }

    private Object buyoutPreview(Order order) {
        JsonObject product = order.product;
        JsonObject preview = new JsonObject();
        preview.addProperty("buyoutPrice", buyoutPrice(order));
        preview.addProperty("originalPrice", originalPrice(product));
        preview.addProperty("pic", ProductRoutes.image(product));
        preview.addProperty("payTips", "The item is yours once paid.");
        preview.addProperty("buyoutTips", "Keep " + product.get("productName").getAsString() + " for good.");
        JsonArray amounts = new JsonArray();
        amounts.add(amountLine("Price", product.get("originalPrice").getAsString()));
        amounts.add(amountLine("Rent already paid", "-¥" + order.amount));
        preview.add("amountList", amounts);
        preview.add("paymentMethods", paymentMethods(server.accounts().byId(order.accountId), buyoutPrice(order)));
        return preview;
    }

    private static JsonObject amountLine(String left, String right) {
        JsonObject line = new JsonObject();
        line.addProperty("leftText", left);
        line.addProperty("leftTextColor", "444444");
        line.addProperty("rightText", right);
        return line;
    }

    // ----- debts

    private Object debtList(Request request) {
        Accounts.Account me = request.requireAccount();
        List<JsonObject> mine = debts.get(me.id());
        if (mine == null) mine = new ArrayList<>(); // no debts: an empty list (the login screens wait for this answer)
        double total = 0;
        JsonArray list = new JsonArray();
        for (JsonObject debt : mine) {
            total += debt.get("amount").getAsDouble();
            list.add(debt);
        }
        JsonObject texts = seed.getAsJsonObject("debtTexts");
        JsonObject answer = new JsonObject();
        answer.add("titleTpl", texts.get("titleTpl"));
        answer.addProperty("content", "¥" + total);
        answer.add("instruction", texts.get("instruction"));
        answer.add("orderDebts", list);
        return answer;
    }

    private Object payDebts(Request request) {
        Accounts.Account me = request.requireAccount();
        List<JsonObject> mine = debts.get(me.id());
        if (mine == null) throw Reply.error(200, "Already paid.");
        double total = 0;
        for (JsonObject debt : mine) total += debt.get("amount").getAsDouble();
        Charge charge = charge("debt", mine.get(0).get("debtOrderNo").getAsString() + "-" + (charges.size() + 1), null, me, total);
        JsonObject answer = new JsonObject();
        answer.addProperty("debtOrderNo", charge.number);
        answer.addProperty("charge", chargeText(charge, text(request.json(), "channel")));
        return answer;
    }

    /** My rentals' head: the seed's lines with the account's balance and its unused coupons. */
    private JsonObject luxuryCenter(Accounts.Account me) {
        int coupons = 0;
        for (JsonElement coupon : server.area(MineRoutes.class).user(me.id()).getAsJsonArray("coupons")) {
            if (coupon.getAsJsonObject().get("category").getAsInt() == 0) coupons++;
        }
        JsonObject head = seed.getAsJsonObject("luxuryCenter").deepCopy();
        for (JsonElement fund : head.getAsJsonArray("funds")) {
            JsonObject f = fund.getAsJsonObject();
            f.addProperty("titleOne", text(f, "target").endsWith("/balance") ? String.format("¥%.2f", balance(me)) : String.valueOf(coupons));
        }
        for (JsonElement line : head.getAsJsonArray("lines")) {
            if (text(line.getAsJsonObject(), "target").endsWith("/coupon")) line.getAsJsonObject().addProperty("rightTagPlain", coupons + " unused");
        }
        return head;
    }

    // ----- seed lookups and helpers

    /** The shop's SKU of this id, or null. */
    private JsonObject product(String productId) {
        for (JsonObject sku : server.area(ProductRoutes.class).products) {
            if (sku.get("skuId").getAsString().equals(productId)) return sku;
        }
        return null;
    }

    private static boolean rental(JsonObject product) {
        return "try".equals(product.get("buyFlag").getAsString());
    }

    /** The shop's original price ("¥2400") as a number. */
    private static double originalPrice(JsonObject product) {
        return Double.parseDouble(product.get("originalPrice").getAsString().replaceAll("[^0-9.]", ""));
    }

    /** A rented item is bought for its original price less the rent already paid. */
    private static double buyoutPrice(Order order) {
        return Math.max(0, originalPrice(order.product) - order.amount);
    }

    private JsonObject postageOption(int method) {
        JsonArray options = seed.getAsJsonArray("postageOptions");
        for (JsonElement option : options) {
            if (option.getAsJsonObject().get("postagePaymentMethod").getAsInt() == method) return option.getAsJsonObject();
        }
        return options.get(0).getAsJsonObject();
    }

    /** The account's address book (the mine area's; the seeded orders are read before that area is installed: its seed). */
    private JsonArray addresses(long accountId) {
        MineRoutes mine = server.area(MineRoutes.class);
        if (mine != null) return mine.user(accountId).getAsJsonArray("addresses");
        return server.seed("mine").getAsJsonObject("users").getAsJsonObject(String.valueOf(accountId)).getAsJsonArray("addresses");
    }

    private JsonObject address(long accountId, long id) {
        for (JsonElement address : addresses(accountId)) {
            if (address.getAsJsonObject().get("id").getAsLong() == id) return address.getAsJsonObject();
        }
        return null;
    }

    /** The account's unused coupon of this id (the mine area's list), or null. */
    private JsonObject coupon(long accountId, String id) {
        for (JsonElement coupon : server.area(MineRoutes.class).user(accountId).getAsJsonArray("coupons")) {
            JsonObject c = coupon.getAsJsonObject();
            if (c.get("id").getAsString().equals(id) && c.get("category").getAsInt() == 0) return c;
        }
        return null;
    }

    /** Whether a coupon's terms, as its entry states them (the least order amount, the kind of product), hold for an order. */
    private static boolean applies(JsonObject coupon, JsonObject product, double amount) {
        return amount >= number(coupon, "minAmount", 0)
                && (!coupon.has("buyFlag") || coupon.get("buyFlag").equals(product.get("buyFlag")))
                && (!coupon.has("productCategory") || product.getAsJsonObject("filterValues").getAsJsonArray("category").contains(coupon.get("productCategory")));
    }

    private Order order(Request request) {
        return order(request.requireAccount(), request.param("orderNo"), -1);
    }

    /** The caller's order in the given state (-1: any), else the failure the app shows. */
    private Order order(Request request, int status) {
        return order(request.requireAccount(), request.param("orderNo"), status);
    }

    private Order order(Accounts.Account me, String no, int status) {
        for (Order order : orders) {
            if (String.valueOf(order.no).equals(no) && order.accountId == me.id()) {
                expire(order);
                if (status != -1 && order.status != status) throw Reply.error(400, "The order is " + statusText(order.status).toLowerCase() + ".");
                return order;
            }
        }
        throw Reply.error(404, "No such order.");
    }

    private static JsonArray page(JsonArray all, JsonObject query) {
        int size = number(query, "pageSize", 20);
        int from = number(query, "currentPage", 0) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) page.add(all.get(i));
        return page;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(JsonObject object, String key, int otherwise) {
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) return otherwise;
        return (int) Double.parseDouble(value.getAsString());
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
