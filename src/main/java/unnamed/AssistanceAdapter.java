/*
 * Feeds a RecyclerView with a fixed comparison table: a header row, one row per service built from
 * five parallel hard-coded lists, and a footer with two buttons. Positions map to list indexes by
 * subtracting one, so the header takes position 0 and the footer the slot after the last title.
 * Row and footer taps go to an optional OnAssistanceListener set through setListener, which the
 * holders read at tap time. The other lists must stay as long as titles, because binding and
 * clicks index all of them with the same value.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding.view.RxView;
import com.yandex.mapkit.R;

import java.util.Arrays;
import java.util.List;

public class AssistanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row labels; their count sets getItemCount and the footer position, so each of the other four
     * lists needs an entry at every index here (20 now).
     */
    private List<String> titles = Arrays.asList(
            "Центр Реагирования",
            "Сотрудничество с полицией",
            "Акустическая пеленгация",
            "Кнопка SOS",
            "Помощь при ДТП",
            "Удаленная блокировка двигателя",
            "Защита от подготовленного угона",
            "Nimbus Roadside",
            "Скидки от Страховых",
            "Компенсация в случае угона",
            "Оплата трафика sim-карты",
            "Приоритетная круглосуточная техподдержка",
            "Режим «Активная охрана»",
            "VIP-доступ к pro.nimbus.example",
            "Вызов такси при ДТП",
            "Аварийный комиссар",
            "Персональный менеджер",
            "Международный роуминг",
            "Автоюрист",
            "Абонентская плата за год");


    /**
     * Text handed to onItemClick when a row is tapped; a null or empty entry makes the row ignore
     * taps, as the last row does here.
     */
    private List<String> descriptions = Arrays.asList(
            "Спутниковая Противоугонная Система находится на постоянной связи с Центром Реагирования компании, что позволяет в случае попытки угона, оперативно направить экипаж полиции на место происшествия.",
            "В случае угона, данные об автомобиле и координатах его расположения мгновенно передаются в правоохранительные органы, после чего осуществляется поиск и возврат автомобиля совместно с экипажами полиции.",
            "Метод акустической пеленгации позволяет обнаружить угнанный автомобиль в местах плохого приема GPS/ГЛОНАСС/LBS координат (гаражи, подземные стоянки и т.д.)",
            "В случае поступления тревожного сигнала в Центр Реагирования, диспетчер определит местоположение владельца и отправит экстренные службы для оказания необходимой помощи.",
            "Если произойдет ДТП, Спутниковая Противоугонная Система автоматически сформирует и передаст тревожный сигнал в Центр Реагирования, после чего диспетчер мгновенно определит координаты автомобиля и при необходимости вызовет экстренные службы.",
            "Отправляясь в отпуск или длительную командировку, Вы можете заказать блокировку двигателя на весь период вашей поездки. В случае угона, Центр Реагирования может удаленно заблокировать двигатель вашего автомобиля, что нарушит планы угонщиков.",
            "Защита от подготовленного угона - это комплекс мер по контролю состояния спутниковой противоугонной системы сотрудниками Центра Реагирования в круглосуточном режиме, для фиксации подготовки ТС к угону и своевременного противодействия.",
            "Поможет Вам в любой ситуации, которая застанет Вас во время поездки на автомобиле.",
            "При установке спутниковой противоугонной системы Nimbus с подключением «Nimbus-ORBIT», страховые компании-партнеры дают скидку по риску угон до 80%.",
            "Мы уверены в наших Спутниковых Противоугонных Системах, поэтому если Ваш автомобиль, с активированной службой «Nimbus-ORBIT» будет угнан и не возвращен, мы выплатим Вам дополнительную компенсацию.",
            "Вам не нужно контролировать и беспокоиться о статусе и балансе SIM-карты, мы это сделаем за Вас. SIM-карта, установленная в вашей Спутниковой Противоугонной Системе, будет всегда работать, даже за рубежом.",
            "В любое время дня и ночи, Вы всегда можете обратиться в службу технической поддержки, где наши высококвалифицированные специалисты Вам помогут.",
            "При постановке в режим активной охраны, Ваша Спутниковая Противоугонная Система Nimbus Вам позволит мгновенно получить оповещение в случае глушения GSM- сигнала.",
            "Телеметрическая платформа PRO.NIMBUS.EXAMPLE позволяет полностью контролировать и отслеживать параметры автомобиля с момента установки на него спутниковой противоугонной системы Nimbus/NimbusLine. Вам предоставляется расширенный доступ: 100 отчетов, 100 геозон, 100 правил с функцией расписание. Также безлимитный период хранения треков (поездок) и по 100 SMS-уведомлений с сервера каждый месяц.",
            "Мы организуем и оплатим Вам такси, в случае невозможности продолжить движение на Вашем автомобиле после ДТП.",
            "В случае ДТП к Вам приедет аварийный комиссар, который поможет оформить ДТП и собрать необходимые справки.",
            "На весь период обслуживания к Вам прикрепляется персональный менеджер, который будет консультировать Вас и помогать по всем вопросам в рамках службы «Nimbus-ORBIT».",
            "При выезде на автомобиле за границу, Вы можете бесплатно активировать международный роуминг на своей противоугонной системе и пользоваться ей за границей в штатном режиме",
            "Профессиональные юристы круглосуточно готовы проконсультировать Вас по всем вопросам, связанным с транспортными средствами и взаимодействием с ГИБДД.",
            null);

    /**
     * Optional second line under a title; a null or empty entry hides the note view with GONE, so
     * the row collapses instead of leaving a blank gap. Multi-line notes separate their lines with
     * CRLF.
     */
    private List<String> notes = Arrays.asList(
            null,
            null,
            null,
            null,
            null,
            "- в случае угона\r\n- по расписанию",
            null,
            "-Эвакуация автомобиля при ДТП или поломке\r\n-Техническая помощь на дороге:\r\n-Замена колес\r\n-Подвоз топлива\r\n-Подзарядка аккумулятора\r\n-Запуск двигателя",
            null,
            "Вернем стоимость противоугонной системы",
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null);


    /**
     * Each entry supplies the left cell of the same-indexed row; onBindViewHolder reads its
     * isIncluded flag for the icon and its getValue and getSubtitle texts for the cell's top and
     * bottom lines.
     */
    private List<PriceInfo> leftValues = Arrays.asList(
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, false),
            new PriceInfo(null, "3 выезда", true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, false),
            new PriceInfo(null, null, false),
            new PriceInfo(null, null, false),
            new PriceInfo(null, null, false),
            new PriceInfo(null, null, false),
            new PriceInfo("19 000 руб.", null, false)
    );


    /**
     * Right-hand counterpart of leftValues with the same indexing; where the two lists differ for
     * a row, such as the subtitle in the eighth entry, the two columns show different content.
     */
    private List<PriceInfo> rightValues = Arrays.asList(
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, "безлимит", true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, "Лимит 3000Р.", true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, null, true),
            new PriceInfo(null, "10 дней", true),
            new PriceInfo(null, null, true),
            new PriceInfo("29 000 руб.", null, false)
    );

    /**
     * Optional; every call site checks it for null, so without a listener taps are dropped.
     */
    private OnAssistanceListener listener;


    /**
     * Callbacks for the host: onItemClick receives a row's title and description, onButtonClick
     * receives 0 for the footer's left button and 1 for the right one.
     */
    public interface OnAssistanceListener {
        void onItemClick(String title, String content);
        void onButtonClick(int side);
    }

    /**
     * Can be called at any time, before or after views exist, because holders read this field when
     * a tap happens rather than keeping their own copy.
     */
    public void setListener(OnAssistanceListener listener) {
        this.listener = listener;
    }

    // one header and one footer around the rows
    @Override
    public int getItemCount() {
        // With 20 titles this returns 22, covering positions 0 through 21.
        return titles.size() + 2;
    }

    /**
     * Type 0 is the header, 2 the footer and 1 every data row; onCreateViewHolder picks a layout
     * by these same numbers. With 20 titles, position 0 gives 0, position 21 gives 2, and
     * positions 1 to 20 give 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == titles.size() + 1) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Only data rows are filled here; header and footer keep what their layouts contain. Position
     * p reads index p - 1 of each list, so position 1 shows the first entry and position 20 the
     * annual-fee row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.title.setText(titles.get(position - 1));
            // Visibility and text are both set on every bind, so a recycled view that showed a
            // note is hidden again when bound to a row without one.
            itemHolder.note.setVisibility(TextUtils.isEmpty(notes.get(position - 1)) ? View.GONE : View.VISIBLE);
            itemHolder.note.setText(notes.get(position - 1));
            PriceInfo leftInfo = leftValues.get(position - 1);
            PriceInfo rightInfo = rightValues.get(position - 1);
            // Icons use INVISIBLE rather than GONE so they keep their space and the columns stay
            // aligned whether or not a service is marked as included.
            itemHolder.leftIcon.setVisibility(leftInfo.isIncluded() ? View.VISIBLE : View.INVISIBLE);
            itemHolder.rightIcon.setVisibility(rightInfo.isIncluded() ? View.VISIBLE : View.INVISIBLE);
            // All four texts are set on each bind, null included, so a recycled holder never keeps
            // text from the row it showed before.
            itemHolder.leftTopText.setText(leftInfo.getValue());
            itemHolder.rightTopText.setText(rightInfo.getValue());
            itemHolder.leftBottomText.setText(leftInfo.getSubtitle());
            itemHolder.rightBottomText.setText(rightInfo.getSubtitle());
        }
    }

    /**
     * Inflates the layout for the type returned by getItemViewType and wraps it in the matching
     * holder; only types 0, 1 and 2 produce a holder, any other value reaches the final return of
     * null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(2131493142, parent, false);
            HeaderViewHolder holder = new HeaderViewHolder(view);
            return holder;
        } else {
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(2131493143, parent, false);
                ItemViewHolder holder = new ItemViewHolder(view);
                return holder;
            } else if (viewType == 2) {
                View view = LayoutInflater.from(parent.getContext()).inflate(2131493141, parent, false);
                FooterViewHolder holder = new FooterViewHolder(view);
                return holder;
            }
        }
        return null;
    }

    /**
     * Holds the eight views of a data row, looked up once at creation so binding does not search
     * the view tree again, and handles taps on the whole row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;
        TextView note;
        TextView leftTopText;
        TextView rightTopText;
        TextView leftBottomText;
        TextView rightBottomText;
        ImageView leftIcon;
        ImageView rightIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            note = (TextView) itemView.findViewById(R.id.note);
            leftTopText = (TextView) itemView.findViewById(R.id.leftTopText);
            rightTopText = (TextView) itemView.findViewById(R.id.rightTopText);
            leftBottomText = (TextView) itemView.findViewById(R.id.leftBottomText);
            rightBottomText = (TextView) itemView.findViewById(R.id.rightBottomText);
            leftIcon = (ImageView) itemView.findViewById(R.id.leftIcon);
            rightIcon = (ImageView) itemView.findViewById(R.id.rightIcon);
            // The holder itself is the click listener, so one listener per row view serves
            // whatever position that view is later bound to.
            itemView.setOnClickListener(this);
        }

        /**
         * Converts the adapter position back to a list index with the same minus-one shift
         * onBindViewHolder uses, e.g. position 3 reads index 2. Tapping the last data row does
         * nothing because its description is null; other rows pass their title and description to
         * the listener.
         */
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition() - 1;
            if (!TextUtils.isEmpty(descriptions.get(position)) && listener != null) {
                listener.onItemClick(titles.get(position), descriptions.get(position));
            }
        }
    }

    /**
     * The header needs no bound data or click handling; it only gives position 0 a view.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wires the two footer buttons once, when the footer view is created; each is looked up by id
     * and skipped if the layout lacks it.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
            TextView left = (TextView) itemView.findViewById(com.yanzhenjie.album.R.id.left);
            TextView right = (TextView) itemView.findViewById(com.yanzhenjie.album.R.id.right);
            if (left != null) {
                // Each click emitted by RxView runs call, which fetches the listener at that
                // moment, so a listener set after the footer was built still receives the event.
                RxView.clicks(left).subscribe(new ResultCallback<Void>() {
                    @Override
                    public void call(Void result) {
                        if (listener != null) {
                            listener.onButtonClick(0);
                        }
                    }
                });
            }
            if (right != null) {
                // Same wiring as the left button, but reports side 1.
                RxView.clicks(right).subscribe(new ResultCallback<Void>() {
                    @Override
                    public void call(Void result) {
                        if (listener != null) {
                            listener.onButtonClick(1);
                        }
                    }
                });
            }
        }
    }
}
